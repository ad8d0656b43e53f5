/*
 * Shows a two-page library screen whose pages are a tracks tab and an SD card tab, with a search
 * field and refresh button acting on whichever page is visible. Each page fragment stores itself
 * in tab1 or tab2 when attached and clears that field when detached, so the activity only reaches
 * live pages. Search text is applied only after 500 ms without further input. On first launch a
 * tutorial overlay steps through three screens and then stores a flag so it is not shown again.
 */
package app.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.google.android.material.tabs.TabLayoutMediator
import java.util.Timer
import java.util.TimerTask
import app.R
import app.databinding.ActivityLibraryBinding
import app.ui.fragments.FragmentLibraryTab1
import app.ui.fragments.FragmentLibraryTab2
import shared.SharedApp
import shared.utils.applyDayNightTheme
import shared.viewsUi.edgetoedge.ActivityEdgeToEdge
import shared.viewsUi.lists.UniversalTabsAdapter

class ActivityLibrary : ActivityEdgeToEdge() {
	lateinit var binding: ActivityLibraryBinding
	
	/**
	 * Null while the page is not attached, which is why every call goes through a safe call.
	 */
	var tab1: FragmentLibraryTab1? = null
	var tab2: FragmentLibraryTab2? = null
	
	/**
	 * Pending search delay; each new change cancels the previous timer and replaces it.
	 */
	var searchTimeoutTimer: Timer? = null
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		applyDayNightTheme()
		SharedApp.session.addHolderWithLifecycle(this, lifecycle)
		
		binding = ActivityLibraryBinding.inflate(layoutInflater)
		setContentView(binding.root)
		
		binding.buttonBack.setOnClickListener { finish() }
		
		// Debounce search input before applying it to the tabs
		binding.fieldSearch.onValueChangedAction = {
			val s = binding.fieldSearch.text.toString()
			
			searchTimeoutTimer?.cancel()
			searchTimeoutTimer = Timer().also { timer ->
				timer.schedule(object : TimerTask() {
					override fun run() {
						// Cancels this one-shot timer so its background thread ends after the
						// single run.
						timer.cancel()
						
						runOnUiThread {
							// Drops a stale run: if a newer change replaced the timer after this
							// one fired, only the newer text is applied.
							if (searchTimeoutTimer != timer) return@runOnUiThread
							searchTimeoutTimer = null
							
							// Empty text becomes null, so the tabs get no phrase instead of an
							// empty one.
							tab1?.searchPhrase = s.ifEmpty { null }
							tab2?.searchPhrase = s.ifEmpty { null }
							
							// Both tabs receive the phrase, but only the visible page reloads now.
							if (binding.viewPager.currentItem == 0) {
								tab1?.updateListDelayed()
							}
							if (binding.viewPager.currentItem == 1) {
								tab2?.updateListDelayed()
							}
						}
					}
				}, 500)
			}
		}
		binding.buttonRefresh.setOnClickListener {
			if (binding.viewPager.currentItem == 0) {
				tab1?.updateListDelayed()
			}
			if (binding.viewPager.currentItem == 1) {
				tab2?.updateListDelayed()
			}
		}
		
		// Position 0 builds tab1; every other position builds tab2.
		binding.viewPager.adapter = UniversalTabsAdapter(this, 2) { position ->
			if (position == 0) {
				FragmentLibraryTab1().apply {
					onAttachAction = {
						tab1 = this
					}
					onDetachAction = {
						if (tab1 == this) {
							tab1 = null
						}
					}
				}
			} else {
				FragmentLibraryTab2().apply {
					onAttachAction = {
						tab2 = this
					}
					onDetachAction = {
						if (tab2 == this) {
							tab2 = null
						}
					}
				}
			}
		}
		
		TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
			if (position == 0) tab.setText(getString(R.string.tracks))
			if (position == 1) tab.setText(getString(R.string.sd_card))
		}.attach()
		
		if (!getSharedPreferences("tutorial", Context.MODE_PRIVATE).getBoolean("isTutorial2Done", false)) {
			tutorial()
			onTutorialEnd = {}
		}
	}
	
	override fun onDestroy() {
		// Stops a pending search from posting work after the activity is destroyed.
		searchTimeoutTimer?.cancel()
		searchTimeoutTimer = null
		super.onDestroy()
	}
	
	/**
	 * Tutorial step: 1 to 3 show text, and any higher value ends the tutorial.
	 */
	var tutorialState = 1
	
	var onTutorialEnd: (() -> Unit)? = null
	
	fun tutorial() {
		tutorialState = 1
		
		binding.shadeBackgroundBottom.visibility = View.VISIBLE
		binding.shadeBackgroundHeader.visibility = View.VISIBLE
		binding.clickableTutorialNext.visibility = View.VISIBLE
		binding.tutorialTextContainer.visibility = View.VISIBLE
		
		// Each tap advances one step, so the fourth tap sets state 4 and reaches tutorialDone.
		binding.clickableTutorialNext.setOnClickListener {
			tutorialState++
			tutorialState()
		}
		
		tutorialState()
	}
	
	fun tutorialDone() {
		binding.shadeBackgroundBottom.visibility = View.GONE
		binding.shadeBackgroundHeader.visibility = View.GONE
		binding.shadeBackgroundTab1.visibility = View.GONE
		binding.shadeBackgroundTab2.visibility = View.GONE
		binding.clickableTutorialNext.visibility = View.GONE
		binding.tutorialTextContainer.visibility = View.GONE
		
		binding.buttonRefresh.alpha = 1.0f
		
		// commit writes synchronously, so the flag is saved before onTutorialEnd runs.
		getSharedPreferences("tutorial", Context.MODE_PRIVATE).edit().putBoolean("isTutorial2Done", true).commit()
		
		onTutorialEnd?.invoke()
	}
	
	fun tutorialState() {
		// Every step first re-dims everything, then reveals one element: the first tab at step 1,
		// the second tab at step 2, the refresh button at step 3.
		binding.buttonRefresh.alpha = 0.2f
		
		binding.shadeBackgroundTab1.visibility = View.VISIBLE
		binding.shadeBackgroundTab2.visibility = View.VISIBLE
		
		if (tutorialState == 1) {
			binding.shadeBackgroundTab1.visibility = View.INVISIBLE
			binding.tutorialText.setText(getString(R.string.tutorial2_text1))
		} else
		
		if (tutorialState == 2) {
			binding.shadeBackgroundTab2.visibility = View.INVISIBLE
			binding.tutorialText.setText(getString(R.string.tutorial2_text2))
		} else
		
		if (tutorialState == 3) {
			binding.buttonRefresh.alpha = 1.0f
			binding.tutorialText.setText(getString(R.string.tutorial2_text3))
		} else {
			tutorialDone()
		}
	}
	
	companion object {
		fun show(context: Context) {
			context.startActivity(Intent(context, ActivityLibrary::class.java))
		}
	}
}
