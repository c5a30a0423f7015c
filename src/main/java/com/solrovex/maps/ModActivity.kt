/*
 * Shows one mod, fetches its full record, and downloads the mod's file once a dialog confirms it.
 * onCreate fills the title from the intent's Mod and then replaces item with whatever getMod
 * delivers. The download button opens DialogActivity for result with the download flag and a
 * layout. onActivityResult hands item.file to DownloadManager only when the dialog ends with
 * RESULT_OK.
 */
package com.solrovex.maps

import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import com.elvivan.viewmodel.BaseViewModelFactory
import com.elvivan.viewmodel.MainViewModel
import com.solrovex.maps.model.Mod
import kotlinx.android.synthetic.main.activity_mod.*

class ModActivity : AppCompatActivity() {

    val viewModel by lazy {
        ViewModelProviders.of(this, BaseViewModelFactory {
            MainViewModel(applicationContext)
        })
            .get(MainViewModel::class.java)
    }

    lateinit var item: Mod

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mod)
        // The intent's Mod may carry only a title; a missing or non-Mod extra makes this cast
        // throw.
        item = intent.getSerializableExtra("item") as Mod
        mod_title.text = item.title
        // Replacing item matters because onActivityResult reads item.file, which the intent's Mod
        // may not have.
        viewModel.getMod(item).observeForever {
            item = it
            mod_title.text = it.title
            mod_description.text = it.description
        }
        mod_download.setOnClickListener {
            val intent = Intent(this, DialogActivity::class.java)
            intent.putExtra("item", item)
            intent.putExtra("download", true)
            // App.com picks which dialog layout DialogActivity gets as its ress extra.
            if (!App.com) intent.putExtra("ress", R.layout.activity_dialog_1)
            else intent.putExtra("ress", R.layout.activity_dialog_2)
            startActivityForResult(intent, 1)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            // While item has no file yet, the return skips the download even on RESULT_OK.
            val request = DownloadManager.Request(Uri.parse(item.file ?: return)).setTitle(item.title)
            (getSystemService(DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
        }
    }
}
