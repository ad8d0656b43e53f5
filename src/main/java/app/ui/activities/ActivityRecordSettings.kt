/*
 * Screen for editing the recording preferences held in RecordSettingsHelper. Three switches write
 * their new state straight to the helper on each change. Three chip groups (sample rate, bitrate,
 * channel count) act as single-choice selectors, and a chip's position in its list is the value
 * stored. onCreate fills each list, labels the chips by index, wires the clicks and only then
 * marks the stored selections. The activity joins App.session on create and leaves it on destroy.
 */
package app.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.App
import app.R
import app.RecordSettingsHelper
import app.databinding.ActivityRecordSettingsBinding
import app.ui.ChipView
import app.ui.dialogs.DialogText
import com.p.alleria.ui_edgetoedge.ActivityEdgeToEdge
import shared.AppUtils

class ActivityRecordSettings : ActivityEdgeToEdge() {

	companion object {
		fun show(context: Context) {
			context.startActivity(Intent(context, ActivityRecordSettings::class.java))
		}
	}

	lateinit var binding: ActivityRecordSettingsBinding

	/**
	 * The position in each list is the value passed to the select methods and saved, so each list
	 * must be filled in chip order before any select call.
	 */
	var recordSampleRateChips: MutableList<ChipView> = mutableListOf()
	var recordBitrateChips: MutableList<ChipView> = mutableListOf()
	var recordChannelsCountChips: MutableList<ChipView> = mutableListOf()

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Pairs with removeHolder in onDestroy, so the session holds this activity only while it
		// exists.
		App.session.addHolder(this)
		App.session.inst?.inActivity(this)

		binding = ActivityRecordSettingsBinding.inflate(layoutInflater)
		setContentView(binding.root)

		binding.buttonBack.setOnClickListener { finish() }

		binding.fieldRecordSaveInPublic.setChecked(RecordSettingsHelper.isRecordSaveInPublic.value)
		binding.fieldRecordSaveInPublic.setOnCheckedChangeAction { checked ->
			RecordSettingsHelper.isRecordSaveInPublic.value = checked
		}

		binding.fieldScreenOnWhileRecord.setChecked(RecordSettingsHelper.isScreenOnWhileRecord.value)
		binding.fieldScreenOnWhileRecord.setOnCheckedChangeAction { checked ->
			RecordSettingsHelper.isScreenOnWhileRecord.value = checked
			AppUtils.event("record_screen_change")
		}

		binding.fieldShowRenameDialogAfterRecord.setChecked(RecordSettingsHelper.isShowRenameDialogAfterRecord.value)
		binding.fieldShowRenameDialogAfterRecord.setOnCheckedChangeAction { checked ->
			RecordSettingsHelper.isShowRenameDialogAfterRecord.value = checked
			AppUtils.event("record_dialog_change")
		}

		// The order of these adds fixes the mapping: chipRecordSampleRate1 is index 0 and
		// chipRecordSampleRate6 is index 5, so reordering them changes which value each chip
		// saves.
		recordSampleRateChips.add(binding.chipRecordSampleRate1)
		recordSampleRateChips.add(binding.chipRecordSampleRate2)
		recordSampleRateChips.add(binding.chipRecordSampleRate3)
		recordSampleRateChips.add(binding.chipRecordSampleRate4)
		recordSampleRateChips.add(binding.chipRecordSampleRate5)
		recordSampleRateChips.add(binding.chipRecordSampleRate6)
		// The label and the saved value come from the same index i, which keeps them in step. A
		// click saves through the default writePrefs = true and then logs the event.
		recordSampleRateChips.forEachIndexed { i, chip ->
			chip.setText(RecordSettingsHelper.getRecordSampleRateText(i))
			chip.setOnClickListener {
				selectRecordSampleRate(i)
				AppUtils.event("record_sampl_change")
			}
		}

		recordBitrateChips.add(binding.chipRecordBitrate1)
		recordBitrateChips.add(binding.chipRecordBitrate2)
		recordBitrateChips.add(binding.chipRecordBitrate3)
		recordBitrateChips.add(binding.chipRecordBitrate4)
		recordBitrateChips.add(binding.chipRecordBitrate5)
		recordBitrateChips.add(binding.chipRecordBitrate6)
		recordBitrateChips.add(binding.chipRecordBitrate7)
		recordBitrateChips.forEachIndexed { i, chip ->
			chip.setText(RecordSettingsHelper.getRecordBitrateText(i))
			chip.setOnClickListener {
				selectRecordBitrate(i)
				AppUtils.event("record_bit_change")
			}
		}

		recordChannelsCountChips.add(binding.chipRecordChannelsCount1)
		recordChannelsCountChips.add(binding.chipRecordChannelsCount2)
		recordChannelsCountChips.forEachIndexed { i, chip ->
			chip.setText(RecordSettingsHelper.getRecordChannelsCountText(i))
			chip.setOnClickListener {
				selectRecordChannelsCount(i)
				AppUtils.event("record_mono_change")
			}
		}

		// These run after all three lists are filled, or no chip would be checked. writePrefs =
		// false because the value was just read from the helper, so writing it back is skipped.
		selectRecordSampleRate(RecordSettingsHelper.recordSampleRate.value, writePrefs = false)
		selectRecordBitrate(RecordSettingsHelper.recordBitrate.value, writePrefs = false)
		selectRecordChannelsCount(RecordSettingsHelper.recordChannelsCount.value, writePrefs = false)

		// Each help button builds a fresh DialogText with its own title and description each time
		// it is tapped.
		binding.sampleRateHelp.setOnClickListener {
			DialogText(this).also {
				it.setTitle(getString(R.string.sample_rate))
				it.setText(getString(R.string.record_settings_help1_desc))
			}.tryShow(this)
		}

		binding.bitRateHelp.setOnClickListener {
			DialogText(this).also {
				it.setTitle(getString(R.string.bitrate))
				it.setText(getString(R.string.record_settings_help2_desc))
			}.tryShow(this)
		}

		binding.channelsHelp.setOnClickListener {
			DialogText(this).also {
				it.setTitle(getString(R.string.channels_count))
				it.setText(getString(R.string.record_settings_help3_desc))
			}.tryShow(this)
		}

		// The switches get the defaults in the helper first and are then re-synced from those
		// values. The chip groups are reset through the select methods, which also save the
		// defaults because writePrefs defaults to true.
		binding.buttonResetSettings.setOnClickListener {
			RecordSettingsHelper.isRecordSaveInPublic.value = RecordSettingsHelper.defaultIsRecordSaveInPublic
			RecordSettingsHelper.isScreenOnWhileRecord.value = RecordSettingsHelper.defaultIsScreenOnWhileRecord
			RecordSettingsHelper.isShowRenameDialogAfterRecord.value = RecordSettingsHelper.defaultIsShowRenameDialogAfterRecord
			binding.fieldRecordSaveInPublic.setChecked(RecordSettingsHelper.isRecordSaveInPublic.value)
			binding.fieldScreenOnWhileRecord.setChecked(RecordSettingsHelper.isScreenOnWhileRecord.value)
			binding.fieldShowRenameDialogAfterRecord.setChecked(RecordSettingsHelper.isShowRenameDialogAfterRecord.value)
			selectRecordSampleRate(RecordSettingsHelper.defaultRecordSampleRate)
			selectRecordBitrate(RecordSettingsHelper.defaultRecordBitrate)
			selectRecordChannelsCount(RecordSettingsHelper.defaultRecordChannelsCount)
		}

		AppUtils.event("record_setting_click")
	}

	fun selectRecordSampleRate(recordSampleRate: Int, writePrefs: Boolean = true) {
		// Checks the chip whose position equals the index and unchecks all others; for example, 2
		// checks the third chip. An index outside 0 to 5 leaves every chip unchecked but is still
		// saved.
		recordSampleRateChips.forEachIndexed { index, chip ->
			chip.setCheck(index == recordSampleRate)
		}
		if (writePrefs) RecordSettingsHelper.recordSampleRate.value = recordSampleRate
	}

	fun selectRecordBitrate(recordBitrate: Int, writePrefs: Boolean = true) {
		// Same rule over seven chips, so valid indexes run from 0 to 6.
		recordBitrateChips.forEachIndexed { index, chip ->
			chip.setCheck(index == recordBitrate)
		}
		if (writePrefs) RecordSettingsHelper.recordBitrate.value = recordBitrate
	}

	fun selectRecordChannelsCount(recordChannelsCount: Int, writePrefs: Boolean = true) {
		// Only two chips here, so only 0 and 1 match a chip.
		recordChannelsCountChips.forEachIndexed { index, chip ->
			chip.setCheck(index == recordChannelsCount)
		}
		if (writePrefs) RecordSettingsHelper.recordChannelsCount.value = recordChannelsCount
	}

	/**
	 * Leaves the session joined in onCreate.
	 */
	override fun onDestroy() {
		super.onDestroy()
		App.session.removeHolder(this)
	}
}
