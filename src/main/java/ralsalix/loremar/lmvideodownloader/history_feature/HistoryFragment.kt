/*
 * Shows the current page's title and URL, a search field with live suggestions, the visited-pages
 * history list and a private-browsing toggle, and hands the user's chosen link back to the host
 * activity. Opening a history entry, a suggestion, a submitted search or the shown URL each puts
 * "reloadLink" and "INCOGNITO" extras into a RESULT_FIRST_USER result and finishes the activity.
 * onCreate reads the arguments packed by newInstance, and onViewCreated fills the header and calls
 * setupListeners. setupListeners wires the clicks, observes the history LiveData and installs the
 * search text watcher. The incognito flag is shared state: it hides the history views and is sent
 * with every result.
 */
package ralsalix.loremar.lmvideodownloader.history_feature

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.database.MatrixCursor
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.SuggestionCursorAdapterForRecyclerView
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.doNothing
import com.ixrovel.themelibrary.engine.Engine
import com.ixrovel.themelibrary.engine.SearchEngine
import com.ixrovel.themelibrary.engine.SearchEngineDialog
import com.ixrovel.themelibrary.search.SuggestionViewModel
import com.ixrovel.video.downloader.history_feature.HistoryViewModel
import es.dmoral.toasty.Toasty
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ralsalix.loremar.lmvideodownloader.BottomSheetUtility
import ralsalix.loremar.lmvideodownloader.LMvdFragment
import ralsalix.loremar.lmvideodownloader.databinding.FragmentHistoryBinding
import ralsalix.loremar.lmvideodownloader.newhomepage.VisitedPagesAdapter

class HistoryFragment : LMvdFragment(), SearchEngineDialog.OnSearchEngineSelected {
    /**
     * Filled in onCreate from the "lUrl" and "l_title" arguments; a missing argument becomes an
     * empty string.
     */
    private var pageUrl = ""
    private var pageTitle = ""
    /**
     * Written into the same header views right after pageUrl and pageTitle in onViewCreated, so
     * these values are the ones left on screen, even when empty.
     */
    private var url = ""
    private var title = ""

    /**
     * Stays null until the history LiveData delivers a non-empty ArrayList;
     * updatePrivateBrowsingUi and the clear-history action read it.
     */
    private var adapter: VisitedPagesAdapter? = null
    /**
     * Kept so a repeated setupListeners call can remove the earlier watcher before adding a new
     * one.
     */
    private var searchTextWatcher: TextWatcher? = null
    /**
     * Created on the first non-empty search text, and observed once at that point.
     */
    var suggestionViewModel: SuggestionViewModel? = null

    /**
     * Flipped only by the private-browsing toggle; restored in onCreate from saved state before
     * falling back to the arguments.
     */
    var isIncognito = false
        private set

    private val viewModel: HistoryViewModel by lazy { ViewModelProvider(this).get(HistoryViewModel::class.java) }

    /**
     * Inflated once on first access and kept for the fragment's lifetime, so onCreateView returns
     * the same root every time.
     */
    private val binding: FragmentHistoryBinding by lazy { FragmentHistoryBinding.inflate(layoutInflater) }

    //Observes view model for changes in visited pages
    private fun observeHistory() {
        if (isAdded) {
            // Each emission builds a new adapter over the emitted list and re-attaches it to the
            // RecyclerView.
            viewModel.getVisitedPages().observe(viewLifecycleOwner) { visitedPages ->
                //if user has visited pages before
                if (visitedPages != null && visitedPages.isNotEmpty() && visitedPages is ArrayList) {
                    //create adapter
                    adapter = VisitedPagesAdapter(visitedPages, activity as? AppCompatActivity, viewModel.getHistorySQLite(),
                            false,
                            null,
                            binding.clearHistoryHolder,
                            -1L)

                    //User is browsing in incognito, do not show history button
                    if (!isIncognito) {
                        // The show-history button appears only outside incognito;
                        // updatePrivateBrowsingUi hides it again when incognito turns on.
                        binding.tvShowHistory.visibility = View.VISIBLE
                    }
                } else {
                    // On a null, empty or non-ArrayList result, adapter keeps any value from an
                    // earlier emission, and that adapter is re-attached below.
                    binding.tvShowHistory.visibility = View.GONE
                }

                binding.visitedPages.layoutManager = LinearLayoutManager(activity)
                binding.visitedPages.adapter = adapter

                // The autofill exclusion API exists only from Android O (API 26), hence the
                // version check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    binding.visitedPages.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
                }

                // Selecting a history entry follows the same result contract as onSearchClicked:
                // the link and incognito flag go back to the host activity, which is then
                // finished.
                adapter?.setReloadListener(object : VisitedPagesAdapter.OnReloadWebPageListener {
                    override fun onReload(link: String?) {
                        val intent = Intent()
                        intent.putExtra("reloadLink", link)
                        intent.putExtra("INCOGNITO", isIncognito)
                        activity?.setResult(Activity.RESULT_FIRST_USER, intent)
                        activity?.finish()
                    }
                })
                // With one or more visited pages the clear-history row is shown; with zero it is
                // hidden.
                if (visitedPages?.size!! > 0) binding.clearHistoryHolder.visibility = View.VISIBLE else binding.clearHistoryHolder.visibility = View.GONE
            }
        }

    }

    companion object {
        /**
         * Argument keys must match the ones read in onCreate; only lUrl is non-null, and the
         * others fall back to empty strings there.
         */
        fun newInstance(lUrl: String, lTitle: String?, url: String?, title: String?, incognito: Boolean): HistoryFragment {
            val instance = HistoryFragment()
            val args = Bundle()
            args.putString("lUrl", lUrl)
            args.putString("l_title", lTitle)
            args.putString("url", url)
            args.putString("title", title)
            args.putBoolean("INCOGNITO", incognito)
            instance.arguments = args
            return instance
        }
    }

    private fun observeSuggestions(suggestionViewModel: SuggestionViewModel?) {
        try {
            // Observed with the fragment itself as owner, not the view lifecycle; the null check
            // before the call in the text watcher keeps this to one registration.
            suggestionViewModel?.getSuggestions()?.observe(this) { string ->
                if (string != null) {
                    try {
                        // Worked example: the reply ["ab",["abc","abd"]] splits into ["ab",["abc
                        // and abd"]]; the first piece cut at ,[" yields abc, and the last piece
                        // cut at a quote yields abd. A single-suggestion reply ["ab",["abc"]]
                        // gives one piece that both steps reduce to abc.
                        val list = string.split("\",\"").toTypedArray()
                        // A reply that yields no pieces is dropped and the previous suggestion
                        // list stays on screen.
                        if (list.isEmpty()) {
                            return@observe
                        }
                        // If the first piece has no ,[" the index throws, the catch below swallows
                        // it, and the previous suggestion list stays on screen.
                        list[0] = list[0].split(",[\"").toTypedArray()[1]
                        list[list.size - 1] = list[list.size - 1].split("\"").toTypedArray()[0]
                        val columns = arrayOf("_id", "suggestion")
                        val cursor = MatrixCursor(columns)
                        var i = 0
                        for (ss in list) {
                            // Each row's id is its position as a string, with the suggestion text
                            // beside it.
                            cursor.addRow(arrayOf<Any?>(i.toString(), ss))
                            i++
                        }
                        // A new adapter replaces the old one on every reply; tapping a suggestion
                        // routes through onSearchClicked.
                        val adapter = SuggestionCursorAdapterForRecyclerView(context, cursor) { onSearchClicked(it) }
                        binding.rvSuggestions.adapter = adapter
                    } catch (ignored: Exception) {

                    }
                }
            }
        } catch (e: Exception) {
            Log.d("history_tag", "observeSuggestions: $e")
        }
    }

    /**
     * The passed text may be a search term rather than a URL; it is returned unchanged under
     * "reloadLink".
     */
    private fun onSearchClicked(link: String?) {
        ThemeUtils.hideKeyboard(activity)
        val intent: Intent = Intent()
        intent.putExtra("reloadLink", link)
        intent.putExtra("INCOGNITO", isIncognito)
        activity?.setResult(Activity.RESULT_FIRST_USER, intent)
        activity?.finish()
    }

    private fun showSearchEngineDialog() {
        SearchEngineDialog.showDialog(childFragmentManager)
    }

    /**
     * Setting the text fires the search watcher, so suggestions are fetched for the copied URL;
     * the cursor is then put at the end.
     */
    private fun copyUrlToSearchField() {
        val url = binding.secondText.text?.toString()
        binding.edSearchEngine.setText(url)
        binding.edSearchEngine.requestFocus()
        if (url != null)
            binding.edSearchEngine.setSelection(url.length)
    }

    /**
     * The empty text runs the watcher's empty branch, which hides suggestions and the cancel
     * button and shows the control row again.
     */
    private fun clearSearchField() {
        binding.edSearchEngine.setText("")
    }

    /**
     * Called back by SearchEngineDialog; here it only refreshes the engine icon.
     */
    override fun onEngineSelected(engine: SearchEngine) {
        setSearchEngineIcon(engine)
    }

    /**
     * Only IME_ACTION_SEARCH is handled; returning false leaves the action unconsumed for default
     * handling.
     */
    private fun onSearchEditorAction() = TextView.OnEditorActionListener { _, actionId, _ ->
        when (actionId) {
            EditorInfo.IME_ACTION_SEARCH -> onSearchClicked(binding.edSearchEngine.text?.toString())
        }
        return@OnEditorActionListener false
    }

    private fun onClearHistoryClicked() = View.OnClickListener {
        // History is cleared only if the fragment is still added when the sheet confirms, but the
        // clear-history row is hidden either way.
        BottomSheetUtility.showClearHistorySheet(activity) {
            if (isAdded) {
                viewModel.clearHistory()
                if (adapter != null) {
                    adapter?.visitedPages = ArrayList()
                }
            }
            binding.clearHistoryHolder.visibility = View.GONE
        }
    }

    private fun onBackClicked() = View.OnClickListener { activity?.onBackPressed() }

    /**
     * Reveals the history list and hides the button that revealed it.
     */
    private fun onHistoryButtonClicked() = View.OnClickListener {
        binding.llHistory.visibility = View.VISIBLE
        binding.tvShowHistory.visibility = View.GONE
    }

    private fun togglePrivateBrowsing(): View.OnClickListener {
        return View.OnClickListener {
            // The flag is flipped before the UI update so updatePrivateBrowsingUi reads the new
            // mode; the toast is skipped when the activity is no longer alive.
            isIncognito = !isIncognito
            updatePrivateBrowsingUi()
            try {
                if (ThemeUtils.isActivityAlive(activity)) {
                    if (isIncognito) {
                        Toast.makeText(requireActivity(), getString(R.string.private_browsing_turned_on), Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(requireActivity(), getString(R.string.private_browsing_turned_off), Toast.LENGTH_SHORT).show()
                    }
                }
            } catch (ignored: Error) {

            }

        }
    }

    private fun openSearchTextAsLink(): View.OnClickListener {
        return View.OnClickListener {
            ThemeUtils.hideKeyboard(activity)
            val intent: Intent = Intent()
            intent.putExtra("reloadLink", binding.secondText.text?.toString())
            intent.putExtra("INCOGNITO", isIncognito)
            activity?.setResult(Activity.RESULT_FIRST_USER, intent)
            activity?.finish()
        }
    }

    private fun shareSearchText(): View.OnClickListener {
        return View.OnClickListener {
            // runCatching swallows failures such as no activity being able to handle the share
            // intent.
            runCatching {
                val content = binding.secondText.text?.toString()
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.putExtra(Intent.EXTRA_TEXT, content)
                shareIntent.type = "text/plain"
                startActivity(shareIntent)
            }
        }
    }

    private fun copySearchTextToClipboard(): View.OnClickListener {
        return View.OnClickListener {
            runCatching {
                val content = binding.secondText.text?.toString()
                val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                val clip = ClipData.newPlainText("label", content)
                // Without a clipboard service the action ends silently, with no toast.
                if (clipboard == null) return@runCatching
                clipboard.setPrimaryClip(clip)
                Toasty.normal(requireActivity(), getString(R.string.url_has_been_copied)).show()
            }
        }
    }

    /**
     * Called from onViewCreated. updatePrivateBrowsingUi runs before observeHistory, so adapter
     * may still be null; the show-history button then appears later from the history observer.
     */
    fun setupListeners() {
        updatePrivateBrowsingUi()

        observeHistory()

        binding.closeWindow.setOnClickListener(onBackClicked())

        binding.tvShowHistory.setOnClickListener(onHistoryButtonClicked())

        binding.privateBrowsingToggle.setOnClickListener(togglePrivateBrowsing())

        // Removing the previous watcher prevents duplicate suggestion fetches and visibility
        // updates when this method runs again.
        searchTextWatcher?.let { binding.edSearchEngine.removeTextChangedListener(it) }
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(newText: CharSequence?, i: Int, i1: Int, i2: Int) {
                // Typing swaps the control row for the suggestions list and shows the cancel
                // button; emptying the field reverses it.
                if (newText != null && newText.isNotEmpty()) {
                    binding.searchCancel.visibility = View.VISIBLE
                    binding.llControlParent.visibility = View.GONE
                    binding.rvSuggestions.visibility = View.VISIBLE
                } else {
                    binding.rvSuggestions.visibility = View.GONE
                    binding.llControlParent.visibility = View.VISIBLE
                    binding.searchCancel.visibility = View.GONE
                }
                // Suggestions are fetched for every non-empty text.
                if (isAdded && newText != null && newText.isNotEmpty()) {
                    if (suggestionViewModel == null) {
                        suggestionViewModel = ViewModelProviders.of(this@HistoryFragment).get(SuggestionViewModel::class.java)
                        try {
                            observeSuggestions(suggestionViewModel)
                        } catch (e: Exception) {
                            "Issue in query Web view Search".doNothing()
                        }
                    }
                    // Empty text fetches nothing, so old suggestions stay in their adapter but the
                    // list is hidden.
                    suggestionViewModel?.fetchSuggestions("$newText")
                }
            }

            override fun afterTextChanged(editable: Editable?) {}
        }
        searchTextWatcher = watcher
        binding.edSearchEngine.addTextChangedListener(watcher)


        binding.searchText.setOnClickListener(openSearchTextAsLink())

        binding.shareUrl.setOnClickListener(shareSearchText())

        binding.copyUrl.setOnClickListener(copySearchTextToClipboard())

        binding.editUrl.setOnClickListener { copyUrlToSearchField() }

        binding.searchCancel.setOnClickListener { clearSearchField() }

        binding.edSearchEngine.setOnEditorActionListener(onSearchEditorAction())

        binding.clearHistory.setOnClickListener(onClearHistoryClicked())

    }

    //Changes the UI based on the mode - normal and incognito
    private fun updatePrivateBrowsingUi() {
        // Incognito hides both the history list and its show button. Leaving incognito does not
        // reopen the list; it only re-shows the button when the adapter holds pages, so the user
        // must tap it again.
        if (isIncognito) {
            binding.tvPrivateBrowsing.text = getString(R.string.turn_off_private_browsing)
            binding.llHistory.visibility = View.GONE
            binding.tvShowHistory.visibility = View.GONE
            binding.llPrivateBrowsing.visibility = View.VISIBLE
        } else {
            binding.tvPrivateBrowsing.text = getString(R.string.turn_on_private_browsing)
            val size = adapter?.visitedPages?.size ?: 0
            if (size > 0) {
                binding.tvShowHistory.visibility = View.VISIBLE
            }
            binding.llPrivateBrowsing.visibility = View.GONE
        }
    }

    private fun setSearchEngineIcon(searchEngine: SearchEngine) {
        binding.searchEngineFavIcon.setImageResource(searchEngine.getIconRes())
        // The engine supplies both the icon and its tint color resource.
        binding.searchEngineFavIcon.setColorFilter(ContextCompat.getColor(binding.searchEngineFavIcon.context, searchEngine.getColorRes()))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pageUrl = arguments?.getString("lUrl") ?: ""
        pageTitle = arguments?.getString("l_title") ?: ""
        url = arguments?.getString("url") ?: ""
        title = arguments?.getString("title") ?: ""
        // Saved state wins over arguments, so if incognito was toggled on after launching with
        // false, a recreated fragment starts with true.
        isIncognito = (savedInstanceState ?: arguments)?.getBoolean("INCOGNITO", false) ?: false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("INCOGNITO", isIncognito)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.firstText.text = pageTitle
        binding.secondText.text = pageUrl
        // These override the pageTitle and pageUrl just set, so only title and url are displayed.
        binding.firstText.text = title
        binding.secondText.text = url
        setupListeners()
        lifecycleScope.launch {
            // The engine lookup runs on the Default dispatcher, and the icon is set back on
            // lifecycleScope's main thread; the coroutine is cancelled with the fragment's
            // lifecycle.
            val searchEngine = withContext(Dispatchers.Default) {
                Engine.getSearchEngine(context)
            }
            setSearchEngineIcon(searchEngine)
        }
        binding.searchEngineFavIcon?.setOnClickListener { showSearchEngineDialog() }
    }

    /**
     * Lets the host check whether the search field holds text.
     */
    val isSearchTextNotEmpty: Boolean
        get() = !TextUtils.isEmpty(binding.edSearchEngine.text)

    fun clearSearchText() {
        // Same effect as clearSearchField, including the watcher restoring the control row.
        binding.edSearchEngine.setText("")
    }

}
