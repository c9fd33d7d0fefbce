/*
 * Builds a tab page that holds a non-swipeable pager of two sub tabs plus a child order-brief
 * fragment. It lays out its header and footer first, then builds the pager. House data arrives
 * through setHouseInfo, which stores it and passes it to the brief fragment and the visible page.
 * The page selection listener passes the stored data again to each newly selected page. The
 * reaction forge links the pager, the brief fragment and this tab, and Reaction requests are
 * answered from it.
 */
package com.caltetix.fragment.housedarchive;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.caltetix.adapter.HomeListAdapter;
import com.caltetix.control.viewpager.NoneScrollViewPager;
import com.caltetix.control.viewpager.TabPagerAdapter;
import com.caltetix.m.R;
import com.caltetix.puzzleboard.FlipChart;
import com.caltetix.puzzleboard.PuzzleBoard;
import com.caltetix.puzzleboard.SlidesBoard;
import com.caltetix.puzzleboard.TabPageWidget;
import com.caltetix.puzzleboard.Tessellation;
import com.caltetix.puzzleboard.datainjector.HeaderData;
import com.caltetix.puzzleboard.datainjector.HouseAndOrderInfoData;
import com.caltetix.puzzleboard.reaction.ChainReaction;
import com.caltetix.puzzleboard.reaction.ReactionForge;
import com.caltetix.puzzleboard.reaction.ReactionPoint;
import com.caltetix.puzzleboard.reaction.TabIndicatorReaction;
import com.caltetix.puzzleboard.reaction.ViewPagerSwitchReaction;
import com.caltetix.puzzleboard.utils.BoardUtility;

import java.util.HashMap;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.frag_tab_house_archive)
public class TabHouseArchive extends TabPageWidget implements PuzzleBoard, HouseAndOrderInfoData, ChainReaction, ViewPagerSwitchReaction {

    /**
     * Pager position constants for the house info page and the order record page.
     */
    public static final int HOUSE_DETAIL_INFO_VIEW = 0;
    public static final int HOUSE_ORDER_RECORD_VEW = 1;

    /**
     * Last item given to setHouseInfo; it stays null until that call, and null is what a selected
     * page would then receive.
     */
    private HomeListAdapter.DataItem houseData;
    private static final String TAG = "TabHouseArchive";

    @ViewById(R.id.houseInfoViewPager)
    public NoneScrollViewPager houseInfoViewPager;

    @FragmentById(childFragment = true)
    public Fragment areaOrderBreif;

    @Override
    public int tryRedirect() {
        return -1;
    }

    @Override
    public void tessellate() {
        super.tessellate();

        // Requires the board to be a SlidesBoard; this cast sits outside initView's try, so a
        // mismatch is not caught here.
        SlidesBoard board = (SlidesBoard) this.board;
        board.switchFooterTo(TabPageWidget.PEICE_NONE);
        board.getCurrentHeader().getDataInjector(HeaderData.class).setRightImg(R.drawable.icon_more_menu);
		// Runs after the header and footer are set, and again on every tessellate call, each time
		// building a new adapter and listener.
		initView();

    }

    @Override
    public void Active() {
        super.Active();
    }

    //sub tab
    private Class subPages[] = new Class[]{SubTabHouseInfo_.class,SubTabOrderRecord_.class};
    private TabPagerAdapter mAdapter;

    public ReactionForge reactionForge = new ReactionForge();

    protected void initView() {

        try {
            // Turns swiping off, so pages change through switchToPage.
            houseInfoViewPager.setScrollble(false);
            mAdapter = new TabPagerAdapter(this);
            mAdapter.Pump(subPages);

            houseInfoViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                private int currentIndex;

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    Log.e(TAG, "onPageSelected "+position);
                    // Once the page is selected, the stored house data is passed to the new page.
                    houseInfoViewPager.selectPage(position);
                    HouseAndOrderInfoData data = houseInfoViewPager.getCurrentPage().getDataInjector(HouseAndOrderInfoData.class);
                    data.setHouseInfo(houseData);

                    // Moves the tab indicator to match the selected position.
                    TabIndicatorReaction action = reactionForge.Forge(TabIndicatorReaction.class);
                    action.setFocusIndicator(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    Log.e(TAG, "onPageSelected "+state);
                }

            });

            // first page need active
            TabPageWidget tap = (TabPageWidget) mAdapter.getItem(SubTabHouseInfo_.class);
            // Setting the adapter does not fire onPageSelected for the first page, so that page is
            // tessellated and activated by hand.
            houseInfoViewPager.setAdapter(mAdapter);
            Tessellation t = tap.getTessellation();
            t.tessellate();
            t.Active();

            // The cast requires the child fragment to be an OrderdBreifFragment; a failure is
            // caught below and logged.
            reactionForge.attachPoint(houseInfoViewPager).attachPoint((OrderdBreifFragment)areaOrderBreif).attachPoint(this);

        } catch (Exception e) {
            // A failure here leaves the pager partly set up, with only this warning logged.
            Log.w(TAG, String.format("pager setup failed: %s", e.getMessage()));
        }
    }

    @Override
    public int getScreenWidth(){
        return BoardUtility.getScreenWidth(getActivity());
    }

    @Override
    public FlipChart getFlipChartByContainerId(int ContainerId) {
        return null;
    }

    @Override
    public FragmentManager fetchFragmentManager() {
        // Uses the child manager, so sub pages are nested inside this fragment.
        return getChildFragmentManager();
    }


    @Override
    public void setHouseInfo(HomeListAdapter.DataItem data) {

        // Stored first, so later page selections can pass it on.
        houseData = data;

        OrderdBreifFragment obf = (OrderdBreifFragment)areaOrderBreif;
        // The board is injected into the brief fragment before its data injector is requested.
        obf.injectPuzzleBoard(this);
        HouseAndOrderInfoData hid = obf.getDataInjector(HouseAndOrderInfoData.class);
        hid.setHouseInfo(data);

        // Only the visible page gets the data now; other pages get it when selected.
        TabPageWidget tpg = houseInfoViewPager.getCurrentPage();
        HouseAndOrderInfoData hid1 = tpg.getDataInjector(HouseAndOrderInfoData.class);
        hid1.setHouseInfo(data);

    }

    @Override
    public <R extends ReactionPoint> R Reaction(Class<? extends R> clazz) {
        return reactionForge.Forge(clazz);
    }

    @Override
    public TabPageWidget switchToPage(int pos) {

        // Moving to a different position fires onPageSelected, which passes in the house data; the
        // page returned is whichever is then current.
        houseInfoViewPager.setCurrentItem(pos);
        return houseInfoViewPager.getCurrentPage();

    }

    @Override
    public void setPageInitialParams(int pos, HashMap<String, Object> params) {

    }

    @Override
    public HashMap<String, Object> getPageInitialParams(int pos) {
        return null;
    }
}
