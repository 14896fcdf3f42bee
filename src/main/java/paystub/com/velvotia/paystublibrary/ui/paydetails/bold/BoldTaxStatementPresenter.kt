/*
 * Loads five kinds of tax statement lists at once and downloads a chosen statement as a PDF file
 * for the screen. getTaxStatements runs all five requests together and turns each non-empty
 * response into a labelled row. Each download method requests a base64 payload, decodes it, writes
 * it to a temp .pdf file and hands the file to the screen. Network work runs on the io scheduler
 * and results arrive on the main thread. Every result passes through the nullable screen field, so
 * attachScreen must be called first.
 */
package paystub.com.serveture.paystublibrary.ui.paydetails.bold

import android.content.Context
import android.os.Environment
import android.util.Base64
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import paystub.com.serveture.paystublibrary.domain.ListItem
import paystub.com.serveture.paystublibrary.domain.TaxStatementRowItem
import paystub.com.serveture.paystublibrary.network.Server
import paystub.com.serveture.paystublibrary.network.model.bold.BoldTax1095cResponse
import paystub.com.serveture.paystublibrary.network.model.bold.BoldTax1099sResponse
import paystub.com.serveture.paystublibrary.network.model.bold.BoldTaxT4AsResponse
import paystub.com.serveture.paystublibrary.network.model.bold.BoldTaxT4sResponse
import paystub.com.serveture.paystublibrary.network.model.bold.BoldTaxW2sResponse
import paystub.com.serveture.paystublibrary.util.DataManager

class BoldTaxStatementPresenter {

    /**
     * Every use goes through a safe call, so while it is null results are silently dropped.
     */
    var screen: IBoldTaxStatementActivity? = null

    fun attachScreen(screen: BoldTaxStatementActivity) {
        this.screen = screen
    }

    fun getTaxStatements() {
        // The order of adding fixes the array positions read by the casts below, so reordering
        // these lines requires matching changes there.
        val calls = ArrayList<Observable<*>>()
        calls.add(Server.getInstance().boldPayAnyHours1095C)
        calls.add(Server.getInstance().boldPayAnyHours1099)
        calls.add(Server.getInstance().boldPayAnyHoursT4A)
        calls.add(Server.getInstance().boldPayAnyHoursT4s)
        calls.add(Server.getInstance().boldPayAnyHoursW2)

        // zip emits one array once each of the five sources has emitted, and the combiner passes
        // that array through unchanged. An error from any single request goes to the error
        // handler, so nothing is listed.
        Observable.zip(calls)
        {
            return@zip it
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                {
                    val list = mutableListOf<ListItem>()
                    val boldTax1095c = it[0] as BoldTax1095cResponse
                    val bold1099 = it[1] as BoldTax1099sResponse
                    val boldTaxT4AResponses = it[2] as BoldTaxT4AsResponse
                    val boldTaxT4sResponses = it[3] as BoldTaxT4sResponse
                    val boldTaxW2sResponses = it[4] as BoldTaxW2sResponse

                   // Rows keep a fixed order and empty responses are skipped. For example, if only
                   // the T4 and W2 responses have results, the list is [T4, W2]. If all five are
                   // empty, the list is empty and the screen shows its no-data message.
                   if(!boldTax1095c.results.isEmpty()) {
                        list.add(TaxStatementRowItem("1095-C", boldTax1095c.results))
                    }
                    if(!bold1099.results.isEmpty()) {
                        list.add(TaxStatementRowItem("1099",bold1099.results))
                    }
                    if(!boldTaxT4AResponses.results.isEmpty()) {
                        list.add(TaxStatementRowItem("T4A", boldTaxT4AResponses.results))
                    }
                    if(!boldTaxT4sResponses.results.isEmpty()) {
                        list.add(TaxStatementRowItem("T4", boldTaxT4sResponses.results))
                    }
                    if(!boldTaxW2sResponses.results.isEmpty()) {
                        list.add(TaxStatementRowItem("W2",boldTaxW2sResponses.results))
                    }

                    screen?.showTaxStatements(list)
                },
                {
                    // The loading indicator is hidden before the generic no-data message is shown.
                    screen?.hideLoading()
                    screen?.showError()
                })

    }

   /**
    * The request uses the stored employee id as a string plus the statement guid. A null payload
    * writes nothing, but executeCall still hides the loading indicator.
    */
   fun getBoldPayStubPdfW2s(guid: String, context: Context) {
       screen?.showLoading()
       val call = Server.getInstance().getBoldPayStubPdfW2s(DataManager.getInstance().employeeId.toString(), guid)
       executeCall(call) {
           if(it != null) {
               val bytes = Base64.decode(it, Base64.DEFAULT)
               writeBytesAsPdf(bytes, context)
           }
       }
    }

    /**
     * Same flow as the W2 download, but the request also carries the tax year.
     */
    fun getBoldPayStubPdfT4s(guid: String, yearId: Int, context: Context) {
        screen?.showLoading()
        val call = Server.getInstance().getBoldPayStubPdfT4s(DataManager.getInstance().employeeId.toString(), guid, yearId)
        executeCall(call) {
            if(it != null) {
                val bytes = Base64.decode(it, Base64.DEFAULT)
                writeBytesAsPdf(bytes, context)
            }
        }
    }

    /**
     * Same flow as the T4 download, using the T4A endpoint.
     */
    fun getBoldPayStubPdfT4As(guid: String, yearId: Int, context: Context) {
        screen?.showLoading()
        val call = Server.getInstance().getBoldPayStubPdfT4As(DataManager.getInstance().employeeId.toString(), guid, yearId)
        executeCall(call) {
            if(it != null) {
                val bytes = Base64.decode(it, Base64.DEFAULT)
                writeBytesAsPdf(bytes, context)
            }
        }
    }

    /**
     * Same flow as the W2 download, using the 1099 endpoint.
     */
    fun getBoldPayStubPdf1099(guid: String, context: Context) {
        screen?.showLoading()
        val call = Server.getInstance().getBoldPayStubPdf1099(DataManager.getInstance().employeeId.toString(), guid)
        executeCall(call) {
            if(it != null) {
                val bytes = Base64.decode(it, Base64.DEFAULT)
                writeBytesAsPdf(bytes, context)
            }
       }
    }

    /**
     * Same flow as the W2 download, using the 1095-C endpoint.
     */
    fun getBoldPayStubPdf1095c(guid: String, context: Context) {
        screen?.showLoading()
        val call = Server.getInstance().getBoldPayStubPdf1095c(DataManager.getInstance().employeeId.toString(), guid)
        executeCall(call) {
            if(it != null) {
                val bytes = Base64.decode(it, Base64.DEFAULT)
                writeBytesAsPdf(bytes, context)
            }
        }
    }

    fun writeBytesAsPdf(bytes: ByteArray, context: Context) {
        // The app-specific external Downloads folder, which is null when external storage is
        // unavailable.
        val directory: File? =
            context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        // Each call creates a new file with a unique name between the "paystub" prefix and ".pdf"
        // suffix. Files are not deleted here. With a null directory the system temp directory is
        // used.
        val file = File.createTempFile(
                "paystub",
                ".pdf",
                directory
        )
        // use closes the stream even if the write throws.
        FileOutputStream(file).use { fileOutputStream ->
            fileOutputStream.write(bytes)
        }
        // The PDF opens only when the Downloads folder existed. Otherwise the bytes are written to
        // the temp directory and nothing is shown.
        if (directory != null) {
            screen?.showPdf(file)
        }
    }

    /**
     * A null call subscribes nothing, so neither callback runs. Results are delivered only while a
     * screen is attached.
     */
    fun <T> executeCall(call: Observable<T>?, onSuccess: (T) -> Unit) {
        call?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ result ->
                    screen?.let {
                        // Runs on the main thread before hideLoading, so decoding and writing the
                        // file both happen there.
                        onSuccess(result)
                        it.hideLoading()
                    }
                }, { error ->
                    screen?.let {
                        it.hideLoading()
                        it.showError()
                    }
                    // Printed whether or not a screen is attached.
                    error.printStackTrace()
                })
    }
}
