/*
 * Checks AudioPlayer's source tracking. A 1000 ms media entry is registered for a path in
 * ShadowMediaPlayer, which needs such info before it accepts a data source. The test then checks
 * that isSource matches only that path and that the track name is the file name without its
 * extension.
 */
package shared.audio.player

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(AppTestRunner::class)
@Config(application = Application::class)
class AudioPlayerTest {
    @Test
    fun setSourceRemembersTheTrack() {
        val path = "/music/song.mp3"
        // Duration 1000 ms with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), ShadowMediaPlayer.MediaInfo(1000, 0))
        val player = AudioPlayer(ApplicationProvider.getApplicationContext()).apply { create(); setSource(path) }
        assertTrue(player.isSource(path))
        assertFalse(player.isSource("/music/other.mp3"))
        // "song" comes from "/music/song.mp3" with folder and ".mp3" removed.
        assertEquals("song", player.trackName)
        player.release()
    }
}
