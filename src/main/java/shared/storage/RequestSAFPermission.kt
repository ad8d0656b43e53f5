/*
 * Lets the user choose a directory in the system document-tree picker and returns its Uri, or
 * null, to a callback or a suspended coroutine. pickDirectoryToWritePermission stores the callback
 * and the type "dir" in static fields and starts this activity. onCreate reads them and launches
 * ACTION_OPEN_DOCUMENT_TREE. onActivityResult clears the static fields, passes on the chosen Uri
 * or null, and finishes.
 */
package shared.storage

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * A transparent activity that lets the user pick a directory through the Storage Access Framework
 */
class RequestSAFPermission : AppCompatActivity() {


	override fun onCreate(savedInstanceState: Bundle?) {
		Log.e("SAFPermission", "onCreate")
		super.onCreate(savedInstanceState)


		// pick up the pending request
		requestedAction = onPermissionRequestedAction
		// The request is kept until its result arrives, so a recreated activity can still deliver it.
		requestedType = onPermissionRequestType
		// A start with no pending request, for example after a result was already delivered,
		// finishes without calling anything.
		if (requestedType == null) {
			Log.e("SAFPermission", "finish")
			finish()
			return
		}

		// Only the "dir" type launches a picker.
		when (requestedType) {
			"dir" -> {
				Log.e("SAFPermission", "request type: dir")
				val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
				// The picker is launched only on first creation. A recreated instance waits for
				// the result of the picker that is already open.
				if (savedInstanceState == null) {
					try {
						startActivityForResult(intent, 42)
					} catch (e: ActivityNotFoundException) {
						// The request is cleared before the callback receives null, so the next
						// start of the activity finishes straight away.
						onPermissionRequestedAction = null
						onPermissionRequestType = null
						requestedAction?.invoke(null)
						finish()
					}
				}
			}
		}
	}


	private var requestedAction: ((Uri?) -> Unit)? = null
	private var requestedType: String? = null


	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		Log.e("SAFPermission", "onActivityResult resultCode "+resultCode)
		// The fields are cleared before the callback runs, so the callback can start a new request
		// without it being wiped.
		onPermissionRequestedAction = null
		onPermissionRequestType = null
		var uri: Uri? = null
		if (resultCode == RESULT_OK) {
			// data, or its Uri, can be null even with RESULT_OK, and in that case null is passed
			// on.
			uri = data?.data
			requestedAction?.invoke(uri)
			Log.e("SAFPermission", "onActivityResult uri "+uri)
		} else {
			requestedAction?.invoke(null)
			Log.e("SAFPermission", "onActivityResult null")
		}
		finish()
	}


	companion object {

		private var onPermissionRequestType: String? = null
		private var onPermissionRequestedAction: ((Uri?) -> Unit)? = null


		suspend fun pickDirectoryToWritePermission(
			context: Context
		): Uri? {
			// The suspension cannot be cancelled and resumes only when the activity calls back.
			return suspendCoroutine { continuation ->
				pickDirectoryToWritePermission(context) {
					continuation.resume(it)
				}
			}
		}

		fun pickDirectoryToWritePermission(
			context: Context,
			onRequestedAction: (Uri?) -> Unit
		) {
			// Only one request is held at a time, so a later call overwrites the stored callback.
			onPermissionRequestedAction = onRequestedAction
			onPermissionRequestType = "dir"

			val intent = Intent(context, RequestSAFPermission::class.java)
			// A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
			if (context !is Activity) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
			}
			context.startActivity(intent)
		}
	}
}
