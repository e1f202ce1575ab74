package au.com.lanvobex.humm;

public final class ProviderHolder {
  /**
   * One shared oc1, created when this class is first initialized.
   */
  public static final oc1 instance = new oc1();
}
