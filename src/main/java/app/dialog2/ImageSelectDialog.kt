/*
 * Shows the images in a subfolder of Pictures/icon_studio as a four-column grid in a dimmed bottom
 * sheet and reports the one tapped. showDialog sets subDir and the click callback before the sheet
 * is shown. onCreateView then builds the binding and adapter, starts observing the view model and
 * only after that asks it to scan, so the adapter exists before any list arrives. A tap passes the
 * item's name and path to the callback, then shows a toast.
 */
package app.dialog2

import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import app.jalrovik.ui.DimmedBottomSheetFragment
import ui.binding.RecyclerLinearBinding
import java.io.File

class ImageSelectDialog : DimmedBottomSheetFragment() {

    private val tag = "ImageSelectFragment"
    private lateinit var binding: RecyclerLinearBinding
    private lateinit var adapter: ImageAdapter
    private val viewModel: ImageViewModel by viewModels()
    private val iconDir = File(
        Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES
        ),
        "icon_studio"
    ).absolutePath
    /**
     * Read in onCreateView, so it must be set before the sheet is shown; the default gives
     * <Pictures>/icon_studio/iconpack.
     */
    var subDir = "iconpack"

    private var itemClickCallback: ((String, String) -> Unit)? = null

    private fun setupRecyclerView() {
        adapter = ImageAdapter { item ->
            itemClickCallback?.invoke(item.name, item.path)
            onItemSelected(item)
        }

        binding.recyclerView.apply {
            layoutManager = GridLayoutManager(requireContext(), 4)
            adapter = this@ImageSelectDialog.adapter
        }
    }

    private fun onItemSelected(item: ImageItem) {
        Toast.makeText(requireContext(), "Selected: ${item.name}", Toast.LENGTH_SHORT).show()
    }

    private fun observeImages() {
        // The observer is tied to the view's lifecycle, so it stops when the view is destroyed and
        // receives the latest list again when re-observed.
        viewModel.images.observe(viewLifecycleOwner) { list -> submitImages(list) }
    }

    private fun submitImages(list: List<ImageItem>) {
        adapter.submitList(list)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RecyclerLinearBinding.inflate(inflater, container, false)
        setupRecyclerView()
        observeImages()
        val path = "$iconDir/${subDir}"
        // Runs on every view creation, even if the view model already holds a list.
        viewModel.loadImages(path)
        return binding.root
    }

    companion object {
        fun showDialog(fragmentManager: FragmentManager, des: String, itemClick: (String, String) -> Unit) {
            ImageSelectDialog().apply {
                subDir = des
                itemClickCallback = itemClick
                show(fragmentManager, "ImageSelectDialog")
            }
        }
    }
}
