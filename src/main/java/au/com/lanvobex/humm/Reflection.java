package au.com.lanvobex.humm;

import kotlin.jvm.internal.ReflectionFactory;
import kotlin.reflect.KClass;
import kotlin.reflect.KDeclarationContainer;

/**
 * Class and package references for callable references, delegating to
 * kotlin.jvm.internal.Reflection.
 */
public final class Reflection {

    /**
     * The factory kotlin.jvm.internal.Reflection uses; property references pass through it
     * unchanged.
     */
    public static final ReflectionFactory factory = new ReflectionFactory();

    private Reflection() {
    }

    public static KClass getOrCreateKotlinClass(Class javaClass) {
        return kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(javaClass);
    }

    public static KDeclarationContainer getOrCreateKotlinPackage(Class javaClass, String moduleName) {
        return kotlin.jvm.internal.Reflection.getOrCreateKotlinPackage(javaClass, moduleName);
    }
}
