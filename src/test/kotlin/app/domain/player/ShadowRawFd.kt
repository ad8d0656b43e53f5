package app.domain.player

import android.os.ParcelFileDescriptor
import java.io.FileDescriptor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowParcelFileDescriptor

/**
 * The host's ParcelFileDescriptor.detachFd: hands over the raw fd of the opened file and leaves the
 * JVM nothing that would close it again (needs --add-opens java.base/java.io).
 */
@Implements(ParcelFileDescriptor::class)
class ShadowRawFd : ShadowParcelFileDescriptor() {
    @Implementation
    protected fun detachFd(): Int {
        val descriptor = getFileDescriptor()
        val field = FileDescriptor::class.java.getDeclaredField("fd").apply { isAccessible = true }
        val raw = field.getInt(descriptor)
        FileDescriptor::class.java.getDeclaredMethod("unregisterCleanup").apply { isAccessible = true }.invoke(descriptor)
        field.setInt(descriptor, -1)
        return raw
    }
}
