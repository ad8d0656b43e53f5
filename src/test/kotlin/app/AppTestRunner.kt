package app

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration

/**
 * Leaves the JNI wrapper to the normal class loader: a JVM lets only one class loader load a .so,
 * and Robolectric makes one class loader per sandbox.
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquireClass("p.alleria.audioEffectsPlayer.AudioEffectsPlayerJni")
            .build()
}
