/*
 * Shows a scrolling list of Mod items from MainViewModel. It loads the first batch in onCreate and
 * appends more batches when the scroll listener asks for them. The `refresh` flag is set before
 * each request and cleared when the LiveData delivers. The scroll listener reports it as its
 * loading state, so a second fetch is not started while one is pending. Tapping an item opens
 * DialogActivity or ModActivity depending on App.showAdLink, and App.com picks the dialog layout.
 * A rating dialog is offered on resume, once per install, gated by a SharedPreferences flag.
 */
package com.solrovex.maps

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvivan.viewmodel.BaseViewModelFactory
import com.elvivan.viewmodel.MainViewModel
import com.solrovex.maps.adapters.ModAdapter
import com.solrovex.maps.model.Mod
import com.solrovex.maps.viewmodels.LinearScrollListener
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : AppCompatActivity() {

    // Built on first access through a factory so the view model gets the application context;
    // ViewModelProviders returns the same instance across configuration changes.
    val viewModel by lazy {
        ViewModelProviders.of(this, BaseViewModelFactory {
            MainViewModel(applicationContext)
        })
            .get(MainViewModel::class.java)
    }

    // True while a getMods or getNextMods request is pending, and read by the scroll listener's
    // isLoading.
    var refresh = false
    var preferences: SharedPreferences? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Must be set before onResume runs, because showRateDialog dereferences it with !!.
        preferences = PreferenceManager.getDefaultSharedPreferences(this)

        recyclerView.layoutManager = LinearLayoutManager(this)
        // The adapter starts with an empty mutable list that the first getMods result replaces
        // wholesale.
        recyclerView.adapter = ModAdapter(this, mutableListOf(), true, object :
            ModAdapter.OnShowDialog {
            override fun onShow(item: Mod) {
                if (App.showAdLink) {

                    val intent = Intent(this@MainActivity, DialogActivity::class.java)
                    intent.putExtra("item", item)
                    intent.putExtra("start", true)
                    // Passes one of two layout resource IDs under "ress", chosen by App.com.
                    if (!App.com) intent.putExtra("ress", R.layout.activity_dialog_1)
                    else intent.putExtra("ress", R.layout.activity_dialog_2)
                    startActivity(intent)
                } else {

                    val intent = Intent(this@MainActivity, ModActivity::class.java)
                    intent.putExtra("item", item)
                    // With CLEAR_TOP, if a ModActivity is already in the task, the activities
                    // above it are finished instead of stacking a new copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

                    startActivity(intent)
                }
            }
        })

        // Returning refresh from isLoading keeps the listener from calling loadMoreItems again
        // while a fetch is outstanding.
        recyclerView.setOnScrollListener(object : LinearScrollListener(recyclerView.layoutManager as LinearLayoutManager) {
            override fun loadMoreItems() {
                getNext()
            }

            override fun isLoading(): Boolean {
                return refresh
            }

        })




        refresh = true
        // The first result replaces the adapter's list entirely and redraws every row.
        viewModel.getMods().observeForever {
            refresh = false

            recyclerView?.adapter?.let { adapter ->
                (adapter as ModAdapter).list = it
                adapter.notifyDataSetChanged()
            }
        }


            App.loadNative(this)

            // Tapping dialogDone hides it; onBackPressed hides it the same way.
            dialogDone.setOnClickListener {
                dialogDone.visibility = View.GONE
            }


    }

    override fun onResume() {
        super.onResume()
        showRateDialog()
    }
    private fun showRateDialog() {
        // Defaults to true, so the dialog appears on the first resume. The flag is written false
        // before the dialog is shown, so it never reappears however it is dismissed.
        if (preferences!!.getBoolean("show_rate_key", true)) {
            preferences!!.edit().putBoolean("show_rate_key", false).apply()
            val view = LayoutInflater.from(this).inflate(R.layout.dialog_rate, null, false)
            val dialog = AlertDialog.Builder(this)
                .setTitle(R.string.rate_title)
                .setView(view)
                .show()
            view.findViewById<TextView>(R.id.rateNo).setOnClickListener {
                dialog.dismiss()
            }
            // A rating of 4.0 or more opens the store page through the market scheme and falls
            // back to the web URL when no app handles it; any rating closes the dialog.
            view.findViewById<RatingBar>(R.id.rating_bar).setOnRatingBarChangeListener { _, rating, _ ->
                if (rating >= 4.0) {
                    try {
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=$packageName")
                            )
                        )
                    } catch (e: ActivityNotFoundException) {
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                            )
                        )
                    }
                }
                dialog.dismiss()
            }
        }
    }

    // Records the list size before addAll so notifyItemRangeInserted covers only the new rows; for
    // example, 20 existing items plus 10 new ones notifies positions 20 to 29.
    fun getNext() {
        refresh = true
        viewModel.getNextMods().observeForever {
            refresh = false

            recyclerView?.adapter?.let { adapter ->
                val size = (adapter as ModAdapter).list.size
                adapter.list.addAll(it)
                adapter.notifyItemRangeInserted(size, it.size)
            }
        }
    }

    // While dialogDone is visible, Back only hides it, so a second press is needed to leave.
    override fun onBackPressed() {
        if (dialogDone.visibility == View.VISIBLE)
            dialogDone.visibility = View.GONE
        else
            super.onBackPressed()
    }




}
