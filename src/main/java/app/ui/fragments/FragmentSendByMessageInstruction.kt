/*
 * Shows an instruction dialog whose close button first notifies the DialogSync passed to
 * setDialogSync, then dismisses the dialog. If no DialogSync was set, closing only dismisses.
 */
package app.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import app.R
import app.databinding.FragmentSendByMessageInstructionBinding

class FragmentSendByMessageInstruction : DialogFragment() {
	/**
	 * Lazy, so the binding is inflated on first access in onCreateView and that same instance is
	 * returned if the view is recreated.
	 */
	private val binding by lazy {
		FragmentSendByMessageInstructionBinding.inflate(layoutInflater)
	}
	private var dialogSync : DialogSync? = null

	override fun getTheme() : Int {
		return R.style.DialogFragmentTheme
	}

	override fun onCreateView(inflater : LayoutInflater, container : ViewGroup?, savedInstanceState : Bundle?) : View {
		return binding.root
	}

	override fun onViewCreated(view : View, savedInstanceState : Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		binding.buttonClose.setOnClickListener {
			dialogSync?.onCloseClick()
			dismiss()
		}
	}

	fun setDialogSync(sync : DialogSync) {
		dialogSync = sync
	}
}
