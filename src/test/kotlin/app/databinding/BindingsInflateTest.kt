package app.databinding

import android.app.Application
import android.view.LayoutInflater
import android.view.ContextThemeWrapper
import androidx.test.core.app.ApplicationProvider
import androidx.viewbinding.ViewBinding
import app.AppTestRunner
import app.R
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Inflates the layout of every binding class in the build through its own inflate(): a missing or mistyped view fails. */
@RunWith(AppTestRunner::class)
@Config(application = Application::class)
class BindingsInflateTest {
    @Test
    fun everyBindingInflatesItsLayout() {
        val inflater = LayoutInflater.from(ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme))
        val bindings = listOf("app.databinding", "com.seldenex.shared.databinding").flatMap { pkg ->
            File("target/classes/" + pkg.replace('.', '/')).listFiles()!!
                .map { it.name }.filter { it.endsWith("Binding.class") }
                .map { Class.forName(pkg + "." + it.removeSuffix(".class")) }
        }
        assertTrue(bindings.size > 10)
        for (c in bindings) {
            val binding = c.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater) as ViewBinding
            assertTrue(c.name, binding.root.javaClass.name.isNotEmpty())
        }
    }
}
