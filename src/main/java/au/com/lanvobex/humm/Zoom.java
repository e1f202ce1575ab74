/*
 * Zoom capability modelled as two subtypes. FixedZoom is a shared singleton, and VariableZoom
 * carries a maximum zoom and a list of ratios. VariableZoom compares and hashes by both fields.
 * FixedZoom keeps Object's identity equality, so only the same instance compares equal, and
 * INSTANCE is the one to share.
 */
package au.com.lanvobex.humm;

import java.util.List;
import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class Zoom {
  public Zoom() {}

  public Zoom(DefaultConstructorMarker marker) {}

  public static final class FixedZoom extends Zoom {
    public static final FixedZoom INSTANCE = new FixedZoom();

    public FixedZoom() {
      super(null);
    }

    @Override
    public String toString() {
      return "Zoom.FixedZoom";
    }
  }

  public static final class VariableZoom extends Zoom {
    public final int maxZoom;

    public final List<Integer> zoomRatios;

    public VariableZoom(final int maxZoom, final List<Integer> zoomRatios) {
      super(null);
      this.maxZoom = maxZoom;
      this.zoomRatios = zoomRatios;
    }

    @Override
    public String toString() {
      return StringBuilders.of("Zoom.VariableZoom(maxZoom=")
          .append(maxZoom)
          .append(", zoomRatios=")
          .append(zoomRatios)
          .append(')')
          .toString();
    }

    @Override
    public boolean equals(Object other) {
      if (this == other) {
        return true;
      } else if (other instanceof VariableZoom
          && maxZoom == ((VariableZoom) other).maxZoom
          && Intrinsics.areEqual(zoomRatios, ((VariableZoom) other).zoomRatios)) {
        return true;
      } else {
        return false;
      }
    }

    @Override
    public int hashCode() {
      // A null ratio list contributes 0. For example, maxZoom 4 with a null list hashes to 124.
      return maxZoom * 31 + (zoomRatios != null ? zoomRatios.hashCode() : 0);
    }
  }
}
