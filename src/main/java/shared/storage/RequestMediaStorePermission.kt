/*
 * Asks the user, through a system consent dialog, to let the app modify MediaStore items and
 * passes the answer back to a callback or a suspended coroutine. The companion functions put an
 * intent sender, an id, a callback and a flag into static fields and then start this activity.
 * onCreate moves them into instance fields, clears the static ones and launches the sender for a
 * result. onActivityResult reports true for RESULT_OK and false otherwise, then finishes. The
 * static fields hold one pending request, so a second request made before onCreate runs replaces
 * the first.
 */
package shared.storage

import android.app.Activity
import android.app.RecoverableSecurityException
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * A transparent activity that launches a MediaStore permission request and reports the result
 */
class RequestMediaStorePermission : AppCompatActivity() {


	override fun onCreate(savedInstanceState: Bundle?) {
		Log.e("MediaStorePermission", "onCreate")
		super.onCreate(savedInstanceState)


		// pick up the pending request
		if (savedInstanceState != null) {
			// Recreated while the request is shown: keep waiting for its result.
			requestedAction = activeAction
			// When the activity is recreated, its instance fields start empty, so the callback is
			// taken from activeAction. The static request was already cleared, so the dialog is
			// not launched a second time.
			return
		}
		requestedAction = onPermissionRequestedAction
		activeAction = requestedAction
		requestedId = onPermissionRequestedId
		requestedIntentSender = onPermissionRequestedIntentSender
		requestedWriteUriPermission = writeUriPermission
		// The static fields are cleared once they are copied, so a later start with no new request
		// finds a null id and finishes.
		onPermissionRequestedAction = null
		onPermissionRequestedId = null
		onPermissionRequestedIntentSender = null
		writeUriPermission = false
		if ((requestedId == null) || (requestedIntentSender == null)) {
			Log.e("MediaStorePermission", "finish")
			finish()
			return
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			try {
				// For a write request, the read-grant flag goes into both the mask and the values,
				// so it is set on the fill-in intent. For a delete request, both are 0.
				val flag = if(requestedWriteUriPermission) Intent.FLAG_GRANT_READ_URI_PERMISSION else 0
				ActivityCompat.startIntentSenderForResult(
					this,
					requestedIntentSender!!,
					1,
					null,
					flag,
					flag,
					0,
					null
				)
			} catch (e: IntentSender.SendIntentException) {
				// If the sender cannot be launched, the caller gets false at once and activeAction
				// is cleared so a later recreation cannot reuse it.
				activeAction = null
				requestedAction?.invoke(false)
				finish()
			}
		}
	}


	private var requestedAction: ((Boolean) -> Unit)? = null
	private var requestedId: String? = null
	private var requestedIntentSender: IntentSender? = null
	private var requestedWriteUriPermission = false


	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		Log.e("MediaStorePermission", "onActivityResult")
		// Any result other than RESULT_OK, including the user cancelling, maps to false.
		if (resultCode == RESULT_OK) {
			requestedAction?.invoke(true)
		} else {
			requestedAction?.invoke(false)
		}
		activeAction = null
		finish()
	}


	companion object {

		private var onPermissionRequestedId: String? = null
		private var onPermissionRequestedIntentSender: IntentSender? = null
		private var onPermissionRequestedAction: ((Boolean) -> Unit)? = null
		private var writeUriPermission = false
		private var activeAction: ((Boolean) -> Unit)? = null


		/**
		 * Runs [code]; returns true only if it first failed with a recoverable security
		 * exception, the user granted the permission and the second run succeeded.
		 */
		suspend fun callWithEditPermission(
			context: Context,
			code: suspend () -> Unit
		): Boolean {

			// Results: if the first run succeeds, the answer is false. If it throws
			// RecoverableSecurityException, the user grants and the second run succeeds, the
			// answer is true. A refusal, a second failure or any other exception gives false.
			return try {
				code.invoke()
				false

			} catch (e: SecurityException) {

				// RecoverableSecurityException exists only from Q, so on older releases a
				// SecurityException just yields false.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
					false

				} else {
					if (e !is RecoverableSecurityException) false
					else {

						// grant permission
						if (withEditPermission(
								context,
								e.userAction.actionIntent.intentSender
							)
						) {
							// run the code again after the permission was granted
							try {
								code.invoke()
								true
							} catch (e: CancellationException) {
								throw e
							} catch (e: Exception) {
								false
							}
						} else false
					}
				}

			} catch (e: CancellationException) {
				// Cancellation is rethrown so the calling coroutine is still cancelled instead of
				// reading it as a refusal.
				throw e
			} catch (e: Exception) {
				false
			}
		}



		suspend fun requestEditPermission(
			context: Context,
			uris: List<Uri>
		): Boolean {
			// suspendCoroutine cannot be cancelled, so the caller stays suspended until the
			// activity reports a result.
			return suspendCoroutine { continuation ->
				requestEditPermission(context, uris) {
					continuation.resume(it)
				}
			}
		}

		fun requestEditPermission(
			context: Context,
			uris: List<Uri>,
			onRequestedAction: (Boolean) -> Unit
		) {

			// MediaStore.createWriteRequest is available from R. Below that, the callback receives
			// false at once.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

				val intentSender: IntentSender =
					MediaStore.createWriteRequest(context.contentResolver, uris).intentSender

				// onCreate only checks that the id is non-null. The text of the id is not read
				// there.
				onPermissionRequestedId = "edit"
				onPermissionRequestedIntentSender = intentSender
				onPermissionRequestedAction = onRequestedAction
				writeUriPermission = true

				Log.e("MediaStorePermission", "startActivity")
				val intent = Intent(context, RequestMediaStorePermission::class.java)
				// Starting an activity from a context that is not an Activity requires
				// FLAG_ACTIVITY_NEW_TASK.
				if (context !is Activity) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				}
				context.startActivity(intent)
			} else {
				onRequestedAction(false)
			}
		}



		suspend fun withEditPermission(
			context: Context,
			intentSender: IntentSender
		): Boolean {
			return suspendCoroutine { continuation ->
				withEditPermission(context, intentSender) {
					continuation.resume(it)
				}
			}
		}

		fun withEditPermission(
			context: Context,
			intentSender: IntentSender,
			onRequestedAction: (Boolean) -> Unit
		) {

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

				// This uses the same static request as requestEditPermission, with the read-grant
				// flag turned off.
				onPermissionRequestedId = "delete"
				onPermissionRequestedIntentSender = intentSender
				onPermissionRequestedAction = onRequestedAction
				writeUriPermission = false

				Log.e("MediaStorePermission", "startActivity")
				val intent = Intent(context, RequestMediaStorePermission::class.java)
				if (context !is Activity) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				}
				context.startActivity(intent)
			}
		}
	}
}
