package app.ui.activity

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import app.AiServer
import app.AppTestRunner
import java.io.File
import java.net.ServerSocket
import java.net.Socket
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import shared.paywalls.ui.ActivityPaywall
import shared.premium.Premium
import shared.storage.audio.Audio

/** AI voices against the stand-in server: voices and previews, the premium gate, generated files, the limit banner, a failed backend. */
@RunWith(AppTestRunner::class)
// Its own sandbox: after these screens, compose-rule tests in the same sandbox never get idle.
@Config(instrumentedPackages = ["androidx.loader.content"])
class ActivityAiEffectsTest {
    @Before
    fun setUp() {
        AiServer.start()
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(1000, 0) }
        // Releasing asks a player for its duration. The host's player has none before a file is
        // set and throws, where a device's reports an error, so each one starts with a duration.
        ShadowMediaPlayer.setCreateListener { _, shadow -> shadow.doSetDataSource(DataSource.toDataSource("")) }
    }

    @After
    fun tearDown() {
        screen?.get()?.viewModel?.run { if (state.value.playingSample) playerForSamples?.pause() }
        screen?.destroy()
        Premium.setPremium(false)
        AiServer.start()
    }

    private var screen: ActivityController<ActivityAiEffects>? = null

    private fun start() = Robolectric.buildActivity(ActivityAiEffects::class.java).setup().also { screen = it }.get()

    private fun waitFor(what: String, done: () -> Boolean) {
        repeat(150) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(100)
        }
        error("timed out waiting for $what")
    }

    @Test
    fun listsTheServersVoicesASecondTapTogglesThePreviewAndLeavingReleasesThePlayers() {
        val a = start()
        val state = a.viewModel.state
        waitFor("voices") { state.value.voices.isNotEmpty() }
        assertEquals("English (America)", state.value.voices.single { it.voice_id == "en-us" }.name)
        val click = AiEffectsScreenEvent.VoiceClicked(state.value.voices.indexOfFirst { it.voice_id == "en-us" })
        a.viewModel.handleEvent(click)
        waitFor("the preview") { state.value.playingSample }
        assertEquals("RIFF", File(a.cacheDir, "aiVoicesPreviews/en-us").readText().take(4))
        a.viewModel.handleEvent(click)
        waitFor("the preview paused") { !state.value.playingSample }
        val vm = a.viewModel
        screen!!.destroy().also { screen = null }
        assertNull(vm.player!!.player)
        assertNull(vm.playerForSamples!!.player)
    }

    @Test
    fun generateWhileUnpaidOpensTheAiPaywall() {
        val a = start()
        a.viewModel.handleEvent(AiEffectsScreenEvent.Generate)
        val next = shadowOf(a).nextStartedActivity
        assertEquals(ActivityPaywall::class.java.name, next.component!!.className)
        assertEquals("ai", next.getStringExtra("type"))
    }

    @Test
    fun generatedFileIsSavedToStudioThenPlaysSharesAndDeletes() {
        val a = start()
        val vm = a.viewModel
        waitFor("voices") { vm.state.value.voices.isNotEmpty() }
        Premium.setPremium(true)
        vm.handleEvent(AiEffectsScreenEvent.VoiceClicked(vm.state.value.voices.indexOfFirst { it.voice_id == "en-us" }))
        vm.handleEvent(AiEffectsScreenEvent.TextChanged("Hello there"))
        vm.handleEvent(AiEffectsScreenEvent.Generate)
        waitFor("a generated file") { vm.state.value.generatedFilesList.isNotEmpty() && !vm.state.value.generating }
        val item = vm.state.value.generatedFilesList.single()
        val saved = File(Audio.queryByUri(a, item.mediaUri!!)!!.path)
        assertTrue(saved.path, saved.path.contains("Music/Voice Changer/Studio/English (America) - Hello there.mp3"))
        assertEquals("RIFF", saved.readText().take(4))

        vm.handleEvent(AiEffectsScreenEvent.GeneratedFileClicked(0))
        waitFor("playing") { vm.state.value.playing && vm.state.value.playingFile == item }
        vm.handleEvent(AiEffectsScreenEvent.PlayerShare)
        val chooser = shadowOf(a).nextStartedActivity
        assertEquals(item.mediaUri, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))

        vm.handleEvent(AiEffectsScreenEvent.GeneratedFileDeleteClicked(0))
        waitFor("the file removed") { vm.state.value.generatedFilesList.isEmpty() }
        assertFalse(item.cacheFile.exists())
        assertNull(vm.state.value.playingFile)
    }

    @Test
    fun exhaustedLimitShowsTheBanner() {
        Settings.Secure.putString(app().contentResolver, Settings.Secure.ANDROID_ID, UUID.randomUUID().toString())
        val a = start()
        val state = a.viewModel.state
        runBlocking { a.viewModel.limitRepo.get().addSymbols(10000) }
        waitFor("voices") { state.value.voices.isNotEmpty() }
        Premium.setPremium(true)
        a.viewModel.handleEvent(AiEffectsScreenEvent.TextChanged("Hello there"))
        a.viewModel.handleEvent(AiEffectsScreenEvent.Generate)
        waitFor("the banner") { state.value.limitUpdateData != null }
        assertFalse(state.value.generating)
    }

    @Test
    fun failedBackendEndsTheSpinners() {
        val dead = ServerSocket(0)
        val held = CopyOnWriteArrayList<Socket>()
        thread(isDaemon = true) { runCatching { while (true) held += dead.accept() } }
        fun failRequest(spinning: () -> Boolean) {
            waitFor("a request") { held.isNotEmpty() }
            assertTrue(spinning())
            held.forEach { it.close() }
            held.clear()
        }
        System.setProperty("backend.url", "http://127.0.0.1:${dead.localPort}/")
        dead.use {
            val vm = start().viewModel
            failRequest { vm.state.value.voicesLoading }
            waitFor("voices loading to end") { !vm.state.value.voicesLoading }
            Premium.setPremium(true)
            vm.handleEvent(AiEffectsScreenEvent.TextChanged("Hello there"))
            vm.handleEvent(AiEffectsScreenEvent.Generate)
            failRequest { vm.state.value.generating }
            waitFor("generating to end") { !vm.state.value.generating }
        }
    }

    private fun app() = ApplicationProvider.getApplicationContext<Application>()
}
