/*
 * A function reference that, when invoked, blocks the calling thread while a coroutine fetches
 * camera parameters from the bound Device, and then returns them. The name, owner and signature
 * describe the referenced function for Kotlin reflection.
 */
package au.com.lanvobex.humm;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;
import kotlin.reflect.KDeclarationContainer;

public final class CurrentParametersReference extends FunctionReference implements Function0 {
    @Override
    public CameraParameters invoke() {
        try {
            Device device = (Device) this.receiver;
            if (device == null) {
                Intrinsics.throwParameterIsNullException("receiver$0");
                throw null;
            }
            return CoroutineBuilders.runBlocking(null, new FlashModeCoroutine(device, null), 1, null);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    public CurrentParametersReference(Device device) {
        // Arity 0 with the device as the bound receiver, which invoke reads back as this.receiver.
        super(0, device);
    }

    @Override
    public final String getName() {
        return "getCurrentParameters";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinPackage(ReservedHolder.class, "library_release");
    }

    @Override
    public final String getSignature() {
        return "getCurrentParameters(Lio/fotoapparat/hardware/Device;)Lio/fotoapparat/parameter/camera/CameraParameters;";
    }

    // Rethrows any throwable unchecked
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
