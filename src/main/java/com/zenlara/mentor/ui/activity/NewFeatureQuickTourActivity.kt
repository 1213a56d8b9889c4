/*
 * Shows a swipeable tour of layout pages in a ViewPager with tab dots, where Next moves one page
 * forward and Skip, or Next on the last page, opens the main screen in a fresh task. The intent
 * extra "ignore_first_page" picks the five-page list instead of the six-page one. indexOfTour is
 * shared by the page-change listener and the Next handler, so swipes and button presses move
 * through one position. Opening the tour records through SessionManager that the what's-new screen
 * was shown, and pages can ask for a URL through callWebView.
 */
package com.zenlara.mentor.ui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.viewpager.widget.ViewPager
import com.zenlara.mentor.business.R
import com.zenlara.mentor.network.SessionManager
import com.zenlara.mentor.ui.adapter.NewFeatureQuickTourPagerAdapter
import com.google.android.material.tabs.TabLayout
import org.apache.log4j.Logger

class NewFeatureQuickTourActivity : EdBaseActivity(), NewFeatureQuickTourPagerAdapter.NewFeatureAdaptorInterface {
	
	val logger: Logger = Logger.getLogger("NewFeatureQuickTourActivity")!!;
	
	/**
	 * Current page position, written both by onPageSelected after swipes and by increaseIndex
	 * after Next.
	 */
	private var indexOfTour = 0;
	private lateinit var skipBtn: Button;
	private lateinit var nextBtn: Button;
	private lateinit var viewPager: ViewPager;
	private lateinit var tabLayout: TabLayout;
	private lateinit var data: Array<Int>
	private var shouldMissFirstPage : Boolean = false; //when set, the tour starts without the first page
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_feature_quick_tour_layout);
		// Must be read before initViewResources, because the page list chosen there depends on it.
		shouldMissFirstPage = intent.getBooleanExtra("ignore_first_page", false);
		initViewResources();
		initInteraction();
		
		// Runs on every onCreate, including when the activity is recreated.
		SessionManager.getInstance().setWhatsNewWasDisplayed();
	}
	
	private fun initViewResources(){
		skipBtn = findViewById(R.id.new_feature_quick_tour_skip_button);
		nextBtn = findViewById(R.id.new_quick_tour_next_button);
		viewPager = findViewById(R.id.new_feature_quick_tour_viewpager);
		tabLayout = findViewById(R.id.new_trend_tab_layout);
		// data has to be set before the adapter is built, and increaseIndex uses its size to find
		// the last page.
		data = if (shouldMissFirstPage) shortQuickTour else fleetQuickTour;
		viewPager.adapter = NewFeatureQuickTourPagerAdapter(this, data);
		tabLayout.setupWithViewPager(viewPager);
		viewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener{
			override fun onPageScrollStateChanged(state: Int) {
			}

			override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
			
			}

			// Keeps indexOfTour in step with swipes, so Next continues from the page on screen
			// rather than an older index.
			override fun onPageSelected(position: Int) {
				this@NewFeatureQuickTourActivity.indexOfTour = position
			}
		});
	}
	
	private fun initInteraction(){
		nextBtn.setOnClickListener { 
			increaseIndex();
		}
		skipBtn.setOnClickListener { 
			handleFinished();
		}
	}
	
	private fun increaseIndex(){
		// With the six-page tour, Next advances from indexes 0 to 4, and at index 5 it finishes
		// instead; with the short tour the last index is 4.
		if(indexOfTour < data.size-1){
			indexOfTour ++;
			viewPager.setCurrentItem(indexOfTour, true);
		} else {
			//show main screen activity
			handleFinished();
		}
	}
	
	private fun handleFinished(){
		var intent = Intent(this, MainScreenActivity::class.java);
		// Clearing the task means Back from the main screen cannot return to the tour.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
		return;
	}
	
	/**
	 * The adapter calls this through NewFeatureAdaptorInterface; the tour stays underneath the web
	 * view on the back stack.
	 */
	override fun callWebView(url: String, pageTitle: String) {
		logger.info("Starting web view for $url, and page:$pageTitle");
		var intent = EdWebViewActivity.getWebViewActivityIntentForURLWithNoOverrideWebView(this, url, pageTitle);
		startActivity(intent);
	}

	companion object {
		val fleetQuickTour = arrayOf(
			R.layout.new_feature_page1,
			R.layout.new_feature_page2,
			R.layout.new_feature_page3,
			R.layout.new_feature_page4,
			R.layout.new_feature_page5,
			R.layout.new_feature_page6
		);
		
		/**
		 * Same pages as fleetQuickTour without the first one.
		 */
		val shortQuickTour = arrayOf(
			R.layout.new_feature_page2,
			R.layout.new_feature_page3,
			R.layout.new_feature_page4,
			R.layout.new_feature_page5,
			R.layout.new_feature_page6
		);
	}
}
