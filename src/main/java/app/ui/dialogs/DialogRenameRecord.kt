/*
 * Prompts to save a recording, showing the save directory and an editable name field prefilled
 * with newFileName. The apply button reads save and the cancel button reads delete.
 */
package app.ui.dialogs

import android.content.Context
import android.view.LayoutInflater

import app.R
import app.databinding.DialogContentRenameRecordBinding

class DialogRenameRecord(
    context: Context,
    newFileName: String,
    saveDirectory: String,
) : DialogApplyCancel(context) {
    val binding = DialogContentRenameRecordBinding.inflate(LayoutInflater.from(context))

    init {
        setTitle(context.getString(R.string.save_record))
        setApplyText(context.getString(R.string.save))
        setCancelText(context.getString(R.string.delete))

        binding.textSaveDirectory.text = saveDirectory
        binding.editFieldFileName.setText(newFileName)

        setContent(binding.root)
    }
}
