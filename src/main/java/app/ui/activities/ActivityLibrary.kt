/*
 * Hosts a two-page library screen whose tab fragments register themselves in nullable fields while
 * attached, so search and refresh reach only live pages. Search input is debounced with a Timer
 * whose task switches to the UI thread before it touches the tabs. On first run, an overlay
 * tutorial advances one step per tap. It then stores a completion flag in shared preferences and
 * starts the native ad load, which otherwise runs after a short delay. Session registration in
 * onCreate is paired with removal in onDestroy.
 */
package app.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import app.App
import app.R
import app.databinding.ActivityLibraryBinding
import app.ui.fragments.FragmentLibraryTab1
import app.ui.fragments.FragmentLibraryTab2
import com.google.android.material.tabs.TabLayoutMediator
import com.p.alleria.ui_edgetoedge.ActivityEdgeToEdge
import com.p.alleria.ui_lists.UniversalTabsAdapter
import java.util.Timer
import java.util.TimerTask

class ActivityLibrary: ActivityEdgeToEdge() {
    /**
     * The fragment's attach callback sets this and its detach callback clears it, so null means
     * that page is not currently attached.
     */
    var tab1: FragmentLibraryTab1? = null
    var tab2: FragmentLibraryTab2? = null

    /**
     * Holds the only pending debounce timer, and each text change replaces it.
     */
    var searchTimeoutTimer: Timer? = null

    /**
     * Assigned only when the tutorial is shown, and invoked by tutorialDone.
     */
    var onTutorialEnd: (()->Unit)? = null

    lateinit var binding: ActivityLibraryBinding

    companion object {
        fun show(context: Context){
            context.startActivity(
                Intent(context, ActivityLibrary::class.java)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.session.addHolder(this)
        App.session.inst?.inActivity(this)

        binding = ActivityLibraryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.buttonBack.setOnClickListener {
            finish()
        }

        // Apply the search phrase only after input has paused for 500 ms
        binding.fieldSearch.setOnValueChangedAction {
            val s = binding.fieldSearch.text.toString()
            // Cancelling the previous timer discards its unfired task, so only the last edit
            // inside the 500 ms window gets applied.
            searchTimeoutTimer?.cancel()
            val timer = Timer()
            searchTimeoutTimer = timer
            timer.schedule(object : TimerTask() {
                override fun run() {
                    // This is a one-shot timer, so cancelling it here lets its background thread
                    // exit.
                    timer.cancel()

                    runOnUiThread {
                        // The field is cleared only if no newer timer has replaced this one, so a
                        // later pending search can still be cancelled.
                        if(searchTimeoutTimer === timer) searchTimeoutTimer = null
                        // An empty field is passed as null. Both tabs get the phrase, but only the
                        // visible page reloads its list.
                        tab1?.setSearchPhrase(s.ifEmpty { null })
                        tab2?.setSearchPhrase(s.ifEmpty { null })
                        if(binding.viewPager.currentItem == 0){
                            tab1?.updateListDelayed()
                        }
                        if(binding.viewPager.currentItem == 1){
                            tab2?.updateListDelayed()
                        }
                    }
                }
            }, 500L)
        }

        binding.buttonRefresh.setOnClickListener {
            if(binding.viewPager.currentItem == 0){
                tab1?.updateListDelayed()
            }
            if(binding.viewPager.currentItem == 1){
                tab2?.updateListDelayed()
            }
        }

        // The identity check on detach keeps an old instance from clearing the registration of a
        // newer one at the same position.
        binding.viewPager.adapter = UniversalTabsAdapter(this, 2) { position ->
            if(position == 0){
                FragmentLibraryTab1().also {
                    it.setOnAttachAction { tab1 = it }
                    it.setOnDetachAction { if(tab1 == it) tab1 = null }
                }
            }
            else{
                FragmentLibraryTab2().also {
                    it.setOnAttachAction { tab2 = it }
                    it.setOnDetachAction { if(tab2 == it) tab2 = null }
                }
            }
        }

        // Tab labels use the same 0/1 positions that the adapter uses for its fragments.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            if(position == 0){
                tab.text = getString(R.string.tracks)
            }
            if(position == 1){
                tab.text = getString(R.string.sd_card)
            }
        }.attach()

        // The flag is false until tutorialDone stores it, so a first visit shows the tutorial and
        // defers the ad load until it finishes.
        if(!getSharedPreferences("tutorial", 0).getBoolean("isTutorial2Done", false)){
            tutorial()
            onTutorialEnd = { binding.adNativeLayout.tryLoad() }
        }
        else{
            Handler(Looper.getMainLooper()).postDelayed({ binding.adNativeLayout.tryLoad() }, 200)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        App.session.removeHolder(this)
        // Stops a pending debounce task so it never runs against this destroyed activity.
        searchTimeoutTimer?.cancel()
    }

    /**
     * A 1-based step number: 1 to 3 are shown, and any higher value ends the tutorial.
     */
    var tutorialState: Int = 1

    fun tutorial(){
        binding.shadeBackgroundBottom.visibility = View.VISIBLE
        binding.shadeBackgroundHeader.visibility = View.VISIBLE
        binding.clickableTutorialNext.visibility = View.VISIBLE
        binding.tutorialTextContainer.visibility = View.VISIBLE

        binding.clickableTutorialNext.setOnClickListener {
            tutorialState++
            tutorialState()
        }

        // Reset so that every run of the tutorial starts at step 1.
        tutorialState = 1

        tutorialState()
    }

    fun tutorialState(){
        // Each step starts from the fully shaded, dimmed baseline. The matching case then reveals
        // one element; for example, step 2 unshades only tab 2.
        binding.buttonRefresh.alpha = 0.2f

        binding.shadeBackgroundTab1.visibility = View.VISIBLE
        binding.shadeBackgroundTab2.visibility = View.VISIBLE

        when(tutorialState){
            1 -> {
                binding.shadeBackgroundTab1.visibility = View.INVISIBLE
                binding.tutorialText.text = getString(R.string.tutorial2_text1)
            }
            2 -> {
                binding.shadeBackgroundTab2.visibility = View.INVISIBLE
                binding.tutorialText.text = getString(R.string.tutorial2_text2)
            }
            3 -> {
                binding.buttonRefresh.alpha = 1f
                binding.tutorialText.text = getString(R.string.tutorial2_text3)
            }
            else -> tutorialDone()
        }
    }

    fun tutorialDone(){
        binding.shadeBackgroundBottom.visibility = View.GONE
        binding.shadeBackgroundHeader.visibility = View.GONE
        binding.shadeBackgroundTab1.visibility = View.GONE
        binding.shadeBackgroundTab2.visibility = View.GONE
        binding.clickableTutorialNext.visibility = View.GONE
        binding.tutorialTextContainer.visibility = View.GONE
        binding.buttonRefresh.alpha = 1f

        // commit writes synchronously, so the flag is stored before onTutorialEnd runs.
        getSharedPreferences("tutorial", 0).edit()
            .putBoolean("isTutorial2Done", true).commit()

        onTutorialEnd?.invoke()
    }
}
