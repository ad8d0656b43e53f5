/*
 * Builds the recording settings screen: three switches and three rows of chips, each bound to a
 * value kept in RecordSettingsHelper. onCreate loads each stored value into its view, then wires
 * listeners that write changes back and log an event. Chip state only changes through the three
 * select methods, which check the one chip matching a value and optionally persist it. Opening the
 * screen calls them with writePrefs false, so stored values are only read. The reset button writes
 * every default to storage and to the views.
 */
package app.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.R
import app.RecordSettingsHelper
import app.databinding.ActivityRecordSettingsBinding
import app.ui.ChipView
import app.ui.dialogs.DialogText
import shared.SharedApp
import shared.utils.applyDayNightTheme
import shared.utils.event
import shared.viewsUi.edgetoedge.ActivityEdgeToEdge

class ActivityRecordSettings :
    ActivityEdgeToEdge() {
    /**
     * Filled in onCreate in layout order, so a chip's position in the list is the sample rate
     * index shown by getRecordSampleRateText and stored in recordSampleRate.
     */
    var recordSampleRateChips: MutableList<ChipView> = mutableListOf()
    var recordBitrateChips: MutableList<ChipView> = mutableListOf()
    /**
     * Holds two chips: index 0 stands for a count of 1 and index 1 for a count of 2.
     */
    var recordChannelsCountChips: MutableList<ChipView> = mutableListOf()
    companion object {
        fun show(context: Context) {
            context.startActivity(
                Intent(context, ActivityRecordSettings::class.java)
            )
        }
    }

    lateinit var binding: ActivityRecordSettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyDayNightTheme()
        SharedApp.session.addHolderWithLifecycle(this, lifecycle)
        binding = ActivityRecordSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.buttonBack.setOnClickListener { finish() }


        // The stored value is applied before onCheckedChangeAction is assigned, so loading it
        // cannot trigger the write-back or event set up below.
        binding.fieldRecordSaveInPublic.setChecked(RecordSettingsHelper.isRecordSaveInPublic.value)
        binding.fieldRecordSaveInPublic.onCheckedChangeAction = {
            RecordSettingsHelper.isRecordSaveInPublic.value = it
        }

        binding.fieldScreenOnWhileRecord.setChecked(RecordSettingsHelper.isScreenOnWhileRecord.value)
        binding.fieldScreenOnWhileRecord.onCheckedChangeAction = {
            RecordSettingsHelper.isScreenOnWhileRecord.value = it
            event("record_screen_change")
        }

        binding.fieldShowRenameDialogAfterRecord.setChecked(RecordSettingsHelper.isShowRenameDialogAfterRecord.value)
        binding.fieldShowRenameDialogAfterRecord.onCheckedChangeAction = {
            RecordSettingsHelper.isShowRenameDialogAfterRecord.value = it
            event("record_dialog_change")
        }

        recordSampleRateChips.add(binding.chipRecordSampleRate1)
        recordSampleRateChips.add(binding.chipRecordSampleRate2)
        recordSampleRateChips.add(binding.chipRecordSampleRate3)
        recordSampleRateChips.add(binding.chipRecordSampleRate4)
        recordSampleRateChips.add(binding.chipRecordSampleRate5)
        recordSampleRateChips.add(binding.chipRecordSampleRate6)
        // The chip's index is used both to fetch its label and as the value passed to
        // selectRecordSampleRate, so the label and the stored index always match.
        recordSampleRateChips.forEachIndexed { i, chipView ->
            chipView.setText(RecordSettingsHelper.getRecordSampleRateText(i))
            chipView.setOnClickListener {
                selectRecordSampleRate(i)
                event("record_sampl_change")
            }
        }
        recordBitrateChips.add(binding.chipRecordBitrate1)
        recordBitrateChips.add(binding.chipRecordBitrate2)
        recordBitrateChips.add(binding.chipRecordBitrate3)
        recordBitrateChips.add(binding.chipRecordBitrate4)
        recordBitrateChips.add(binding.chipRecordBitrate5)
        recordBitrateChips.add(binding.chipRecordBitrate6)
        recordBitrateChips.add(binding.chipRecordBitrate7)
        recordBitrateChips.forEachIndexed { i, chipView ->
            chipView.setText(RecordSettingsHelper.getRecordBitrateText(i))
            chipView.setOnClickListener {
                selectRecordBitrate(i)
                event("record_bit_change")
            }
        }

        // Channel counts start at 1 while chips are indexed from 0
        recordChannelsCountChips.add(binding.chipRecordChannelsCount1)
        recordChannelsCountChips.add(binding.chipRecordChannelsCount2)
        // Both the label and the selection use i + 1, so the first chip shows and stores a count
        // of 1, not 0.
        recordChannelsCountChips.forEachIndexed { i, chipView ->
            chipView.setText(RecordSettingsHelper.getRecordChannelsCountText(i + 1))
            chipView.setOnClickListener {
                selectRecordChannelsCount(i + 1)
                event("record_mono_change")
            }
        }

        // Must run after the chip lists are filled; with empty lists forEachIndexed would check
        // nothing. Passing false only updates the chips and leaves the stored values untouched.
        selectRecordSampleRate(RecordSettingsHelper.recordSampleRate.value, false)
        selectRecordBitrate(RecordSettingsHelper.recordBitrate.value, false)
        // Uses a getter that returns the count, not an index, matching what
        // selectRecordChannelsCount expects.
        selectRecordChannelsCount(RecordSettingsHelper.getRecordChannelsCount(), false)

        binding.sampleRateHelp.setOnClickListener {
            // Each tap builds a new DialogText; the three help buttons differ only in their title
            // and text resources.
            val dialog = DialogText(this)
            dialog.setTitle(getString(R.string.sample_rate))
            dialog.setText(getString(R.string.record_settings_help1_desc))
            dialog.tryShow(this)
        }

        binding.bitRateHelp.setOnClickListener {
            val dialog = DialogText(this)
            dialog.setTitle(getString(R.string.bitrate))
            dialog.setText(getString(R.string.record_settings_help2_desc))
            dialog.tryShow(this)
        }

        binding.channelsHelp.setOnClickListener {
            val dialog = DialogText(this)
            dialog.setTitle(getString(R.string.channels_count))
            dialog.setText(getString(R.string.record_settings_help3_desc))
            dialog.tryShow(this)
        }

        // Defaults are written to storage first and then to the switches. The select calls use the
        // default writePrefs true, so they both move the chip check and persist the default.
        binding.buttonResetSettings.setOnClickListener {
            RecordSettingsHelper.isRecordSaveInPublic.value = RecordSettingsHelper.defaultIsRecordSaveInPublic
            RecordSettingsHelper.isScreenOnWhileRecord.value = RecordSettingsHelper.defaultIsScreenOnWhileRecord
            RecordSettingsHelper.isShowRenameDialogAfterRecord.value = RecordSettingsHelper.defaultIsShowRenameDialogAfterRecord
            binding.fieldRecordSaveInPublic.setChecked(RecordSettingsHelper.defaultIsRecordSaveInPublic)
            binding.fieldScreenOnWhileRecord.setChecked(RecordSettingsHelper.defaultIsScreenOnWhileRecord)
            binding.fieldShowRenameDialogAfterRecord.setChecked(RecordSettingsHelper.defaultIsShowRenameDialogAfterRecord)
            selectRecordSampleRate(RecordSettingsHelper.defaultRecordSampleRate)
            selectRecordBitrate(RecordSettingsHelper.defaultRecordBitrate)
            selectRecordChannelsCount(RecordSettingsHelper.defaultRecordChannelsCount)
        }

        event("record_setting_click")
    }

    /**
     * The value is a chip index. For example, 3 checks the fourth chip and clears the other five.
     * A value outside 0..5 leaves no chip checked but is still stored when writePrefs is true.
     */
    fun selectRecordSampleRate(recordSampleRate: Int, writePrefs: Boolean = true) {
        recordSampleRateChips.forEachIndexed { i, chipView ->
            chipView.setCheck(i == recordSampleRate)
        }
        if (writePrefs) {
            RecordSettingsHelper.recordSampleRate.value = recordSampleRate
        }
    }

    /**
     * Same pattern over seven chips: an index from 0 to 6 checks one chip, and any other value
     * checks none.
     */
    fun selectRecordBitrate(recordBitrate: Int, writePrefs: Boolean = true) {
        recordBitrateChips.forEachIndexed { i, chipView ->
            chipView.setCheck(i == recordBitrate)
        }
        if (writePrefs) {
            RecordSettingsHelper.recordBitrate.value = recordBitrate
        }
    }

    /**
     * The count is converted to an index by subtracting 1. A count of 2 checks the chip at index 1
     * and a count of 1 checks index 0. Storage goes through setRecordChannelsCount rather than a
     * direct value write.
     */
    fun selectRecordChannelsCount(recordChannelsCount: Int, writePrefs: Boolean = true) {
        recordChannelsCountChips.forEachIndexed { i, chipView ->
            chipView.setCheck(i == (recordChannelsCount - 1))
        }
        if (writePrefs) {
            RecordSettingsHelper.setRecordChannelsCount(recordChannelsCount)
        }
    }
}
