/*
 * Maps a camera anti-banding setting string to the matching AntiBandingMode singleton, packaged as
 * a one-argument Kotlin function reference. Besides the mapping, it reports a name, an owner
 * package and a JVM signature for reflection. The invoke method rejects a null argument and
 * returns null for any string it does not recognise.
 */
package au.com.lanvobex.humm;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.reflect.KDeclarationContainer;

public final class AntiBandingModeParser extends FunctionReference
      implements Function1 {
   /**
    * The class has no fields, so this one shared instance can serve every caller.
    */
   public static final AntiBandingModeParser INSTANCE = new AntiBandingModeParser();

   public AntiBandingModeParser() {
      // Arity 1 matches the single parameter of Function1 and invoke.
      super(1);
   }

   @Override
   public final String getName() {
      return "toAntiBandingMode";
   }

   @Override
   public final KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinPackage(AntiBandingModeConverter.class, "library_release");
   }

   @Override
   public final String getSignature() {
      return "toAntiBandingMode(Ljava/lang/String;)Lio/fotoapparat/parameter/AntiBandingMode;";
   }

   @Override
   public final Object invoke(Object p1) {
      String value = (String)p1;
      if (value == null) {
         Intrinsics.throwParameterIsNullException("p1");
         throw null;
      } else {
          AntiBandingMode mode = null;
          // Matching is exact and case-sensitive, so "60hz" gives HZ60 while "60Hz" or " auto"
          // leaves mode null, and null is what gets returned.
          switch (value) {
            case "off":
               mode = AntiBandingMode.None.INSTANCE;
               break;
            case "50hz":
               mode = AntiBandingMode.HZ50.INSTANCE;
               break;
            case "60hz":
               mode = AntiBandingMode.HZ60.INSTANCE;
               break;
            case "auto":
               mode = AntiBandingMode.Auto.INSTANCE;
               break;
         }

         return mode;
      }
   }
}
