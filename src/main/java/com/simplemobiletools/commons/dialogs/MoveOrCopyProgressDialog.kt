/*
 * Shows a horizontal copy or move progress dialog and keeps its bar in step with counts set from
 * outside. show builds the dialog and starts a thread that polls the shared fields every 100 ms
 * until progress reaches size or the dialog closes. Callers call show, then report positions through updateProgress.
 */
package com.simplemobiletools.commons.dialogs

import android.app.ProgressDialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import com.ixrovel.themelibrary.R

class MoveOrCopyProgressDialog(private val context: Context?,private val isCopyOperation:Boolean){
         private lateinit var progressThread: Thread
         /**
          * Starts at 1 while size starts at 100, so the polling loop keeps running until
          * updateProgress reports a position at or above the size.
          */
         @Volatile
         private var progress:Int = 1
         @Volatile
         private var progressDialog: ProgressDialog? = null
         @Volatile
         private var max:Int=100
         @Volatile
         private var size:Int=100

       //Dismiss it after delay
        fun dismissDelayed(){
        // Posting to the main looper lets this be called from any thread, and the 100 ms delay
        // equals one polling tick.
        Handler(Looper.getMainLooper()).postDelayed({
            dismissDialog()
        },100)
    }

    private fun dismissDialog() {
        // Any exception from dismiss is caught and clears the dialog reference instead of
        // propagating.
        try {
            if(progressDialog != null && progressDialog?.isShowing == true) {
                progressDialog?.dismiss()
            }
        }catch (ex:Exception){
            progressDialog=null
        }
    }


    fun getMax():Int{
        return max
    }

    fun getProgress():Int{
     return progress
    }
    fun getSize():Int{
        return  size
    }

    /**
     * Size and max both take the same value, so the loop in show ends once pos reaches size. For
     * example, pos 3 with size 3 stops the thread.
     */
    fun updateProgress(pos:Int,size:Int){
        this.progress=pos
        this.size=size
        this.max=size
    }

     fun show(){
           progressDialog = ProgressDialog(context)
        if(isCopyOperation) {
            progressDialog?.setMessage(context?.getString(R.string.copying))
        }else{
            progressDialog?.setMessage(context?.getString(R.string.moving))
        }
        // The window ignores touches while the dialog shows.
        progressDialog?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )

        progressDialog?.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        progressDialog?.setProgress(0)
        progressDialog?.show()
        progressThread = object : Thread() {
            override fun run() {
                // Each pass sleeps 100 ms and then copies the current max and progress into the
                // dialog.
                while (getProgress() < getSize() && progressDialog?.isShowing == true) {
                    try {
                        sleep(100)
                        progressDialog?.max = getMax()
                        progressDialog?.progress = getProgress()
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }

                }
            }
        }
        progressThread.start()
     }



}
