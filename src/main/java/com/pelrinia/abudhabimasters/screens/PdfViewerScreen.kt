package com.pelrinia.abudhabimasters.screens

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color as AndroidColor
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import com.pelrinia.abudhabimasters.R
import com.pelrinia.abudhabimasters.common.utils.Loader
import com.pelrinia.abudhabimasters.navigation.route.PDFRoute
import com.pelrinia.abudhabimasters.screens.challenge.TopBarWakingToMars
import com.pelrinia.abudhabimasters.ui.theme.grayBackground
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Shows the PDF at entry.pdfUrl (a sport's guidelines) inside the app: the file is downloaded to
 * the cache and each page is rendered to a bitmap as it scrolls into view. The download icon hands
 * the file to the system DownloadManager. When the file cannot be fetched or read, the error is
 * shown and the PDF is offered to an external viewer instead.
 */
@Composable
fun PdfViewerScreen(
    navBackStack: NavBackStack<NavKey>,
    entry: PDFRoute
) {
    val context = LocalContext.current
    var document by remember { mutableStateOf<PdfDocumentRenderer?>(null) }
    var error by remember { mutableStateOf<String?>(null) }

    // Fetched once per URL; a new screen entry fetches the file again.
    LaunchedEffect(entry.pdfUrl) {
        var created: PdfDocumentRenderer? = null
        try {
            document = withContext(Dispatchers.IO) {
                PdfDocumentRenderer(downloadPdf(context, entry.pdfUrl)).also { created = it }
            }
        } catch (e: Exception) {
            created?.close()
            error = e.localizedMessage ?: e.toString()
        }
    }

    // The renderer keeps the file open, so it is closed when the screen leaves composition.
    DisposableEffect(document) {
        val opened = document
        onDispose { opened?.close() }
    }

    LaunchedEffect(error) {
        if (error != null) {
            openPdfInExternalViewer(context, entry.pdfUrl)
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(grayBackground),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(modifier = Modifier.weight(1f)) {
                TopBarWakingToMars(entry.title) {
                    navBackStack.removeLastOrNull()
                }
            }
            IconButton(
                onClick = { startPdfDownload(context, entry.pdfUrl) },
                modifier = Modifier.padding(top = 16.dp, end = 12.dp)
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_download),
                    contentDescription = "Download PDF",
                    modifier = Modifier.size(24.dp)
                )
            }
        }

        val opened = document
        when {
            error != null -> Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(20.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(text = "Error: $error", color = MaterialTheme.colorScheme.error)
            }

            opened == null -> Loader()

            else -> {
                // Pages are rendered at the screen's width in pixels, so they stay sharp when shown
                // full width.
                val pageWidth = context.resources.displayMetrics.widthPixels
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(vertical = 12.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    items(opened.pageCount) { index ->
                        PdfPage(opened, index, pageWidth)
                    }
                }
            }
        }
    }
}

@Composable
private fun PdfPage(document: PdfDocumentRenderer, index: Int, pageWidth: Int) {
    val bitmap by produceState<Bitmap?>(null, document, index, pageWidth) {
        value = withContext(Dispatchers.IO) { document.renderPage(index, pageWidth) }
    }
    val page = bitmap
    if (page == null) {
        // Holds an A4-shaped place while the page renders.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f / 1.414f)
                .background(Color.White),
            contentAlignment = Alignment.Center
        ) {
            Loader()
        }
    } else {
        Image(
            bitmap = page.asImageBitmap(),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(page.width.toFloat() / page.height),
            contentScale = ContentScale.FillWidth
        )
    }
}

/**
 * Downloads url into the cache folder, replacing an earlier copy, and returns the file. A status
 * outside 2xx throws IOException.
 */
private fun downloadPdf(context: Context, url: String): File {
    val folder = File(context.cacheDir, "pdf").apply { mkdirs() }
    val file = File(folder, "guideline_${url.hashCode().toUInt()}.pdf")
    val partial = File(folder, "${file.name}.part")
    val connection = URL(url).openConnection() as HttpURLConnection
    try {
        connection.connectTimeout = 30_000
        connection.readTimeout = 30_000
        val code = connection.responseCode
        if (code !in 200..299) throw IOException("Server error: $code")
        connection.inputStream.use { input ->
            partial.outputStream().use { output -> input.copyTo(output) }
        }
    } finally {
        connection.disconnect()
    }
    if (!partial.renameTo(file)) {
        partial.copyTo(file, overwrite = true)
        partial.delete()
    }
    return file
}

/**
 * PdfRenderer over one file. It allows one open page at a time, so pages are rendered one after
 * another; after close, renderPage returns null.
 */
private class PdfDocumentRenderer(file: File) : Closeable {
    private val descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
    private val renderer = try {
        PdfRenderer(descriptor)
    } catch (e: Exception) {
        descriptor.close()
        throw e
    }
    private var closed = false

    val pageCount: Int = renderer.pageCount

    /**
     * Renders page index on white, width pixels wide and as tall as the page's proportions give.
     */
    fun renderPage(index: Int, width: Int): Bitmap? = synchronized(this) {
        if (closed) return null
        val page = renderer.openPage(index)
        try {
            val height = (width.toLong() * page.height / page.width).toInt()
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also {
                it.eraseColor(AndroidColor.WHITE)
                page.render(it, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
            }
        } finally {
            page.close()
        }
    }

    override fun close() {
        synchronized(this) {
            if (!closed) {
                closed = true
                renderer.close()
                descriptor.close()
            }
        }
    }
}
