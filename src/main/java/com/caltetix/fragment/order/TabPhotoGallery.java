/*
 * Lets the user pick photos from the device's external image store to attach to an order. Active
 * queries every image path, newest first, and ImageAdapter shows them in a grid. The shared click
 * listener toggles each cell's check mark. The check state is kept twice: as positions in
 * mSparseBooleanArray, which getView reads to redraw recycled cells, and as file paths in
 * checkedFiles, which SelectItems stores on the order data before switching to the camera page.
 * The listener reads footerData and rentData, which tessellate sets, so it needs tessellate to
 * have run first.
 */
package com.caltetix.fragment.order;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.caltetix.activity.OrderWizardActivity;
import com.caltetix.adapter.HomeListAdapter;
import com.caltetix.m.R;
import com.caltetix.puzzleboard.TabPageWidget;
import com.caltetix.puzzleboard.Widget;
import com.caltetix.puzzleboard.datainjector.HeaderData;
import com.caltetix.puzzleboard.datainjector.SelectItemsFooterData;
import com.caltetix.puzzleboard.reaction.ChainReaction;
import com.caltetix.puzzleboard.reaction.FrameReaction;
import com.caltetix.puzzleboard.reaction.HeaderReaction;
import com.caltetix.puzzleboard.reaction.SelectItemsFooterReaction;
import com.caltetix.puzzleboard.reaction.SingleOrderDataReaction;
import com.caltetix.puzzleboard.reaction.ViewPagerSwitchReaction;
import com.caltetix.puzzleboard.utils.BoardUtility;

import java.util.ArrayList;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EFragment(R.layout.activity_photo_gallery)
public class TabPhotoGallery extends TabPageWidget implements SelectItemsFooterReaction, HeaderReaction {
    /**
     * Layout header; tessellate hides it and uses the frame's header bar instead.
     */
    @ViewById(R.id.common_header)
    protected View deprecated_header;
    /**
     * Layout footer; tessellate hides it, and the frame's select-items footer takes its place.
     */
    @ViewById(R.id.relative_layout1)
    protected View footer;
    @StringRes(R.string.photo_gallery_header_text)
    String headerText;
    @ViewById(R.id.photo_gallery_gridview)
    protected GridView gridView;
    public static final String TAG = "TabPhotoGallery";

    private ImageAdapter imageAdapter;

    private DisplayImageOptions options;

    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Filled by Active in cursor order, so index n is the n-th newest image; getView and the click
     * listener both index it by grid position.
     */
    private ArrayList<String> imageUrls;
    private HomeListAdapter.DataItem rentData;
    private SelectItemsFooterData footerData;

    /**
     * Checked paths in the order they were clicked; its size drives the count in the select button
     * title.
     */
    private ArrayList<String> checkedFiles = new ArrayList<String>();

    @Override
    public void tessellate() {
        super.tessellate();

        deprecated_header.setVisibility(View.GONE);
        footer.setVisibility(View.GONE);

        FrameReaction fr = ((ChainReaction) board).Reaction(FrameReaction.class);
        // This page shows no sub-header.
        fr.switchSubHeaderTo(PEICE_NONE);

        // This local footer shadows the field above, so from here on footer is the frame's footer
        // widget, not the hidden layout view.
        Widget footer = fr.switchFooterTo(OrderWizardActivity.ORDER_SELECT_ITEMS_FOOTER_BAR);
        footerData = footer.getDataInjector(SelectItemsFooterData.class);
        // The count starts at zero and is rewritten by the click listener on every toggle.
        footerData.setSelectButtonTitle("选择(0)");

        Widget header = fr.switchHeaderTo(OrderWizardActivity.ORDER_HEADER_BAR);
        HeaderData hd = header.getDataInjector(HeaderData.class);
        hd.setHeaderTitle(headerText);

        SingleOrderDataReaction fdr = ((ChainReaction) board).Reaction(SingleOrderDataReaction.class);
        // The listener reads this for the count of images already on the order, and SelectItems
        // writes the chosen paths into it.
        rentData = fdr.fetchHouseAndOrderInfo();
    }

    @Override
    public void Active() {
        super.Active();

        // DATA holds the file path, which is the only column read below.
        final String[] columns = { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID };
        final String orderBy = MediaStore.Images.Media.DATE_TAKEN + " DESC";
        // No selection or arguments, so every external image is returned, sorted by DATE_TAKEN
        // descending.
        Cursor imagecursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, orderBy);

        imageUrls = new ArrayList<String>();
        for (int i = 0; i < imagecursor.getCount(); i++) {
            imagecursor.moveToPosition(i);
            int dataColumnIndex = imagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
            imageUrls.add(imagecursor.getString(dataColumnIndex));
        }
        // Closed once the paths are copied out, since nothing reads the cursor afterwards.
        imagecursor.close();

        // Shows the stub drawable while loading, stretches each bitmap exactly to the cell and
        // caches it in memory only.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.stub)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).cacheInMemory(true).cacheOnDisk(
                        false)
                .build();

        // Building the adapter replaces mSparseBooleanArray, so every check mark is cleared on
        // each activation, and the marked files with them. A new list is taken because the old
        // one may already be the order data's selection.
        imageAdapter = new ImageAdapter(getActivity(), imageUrls);
        checkedFiles = new ArrayList<String>();

        gridView.setAdapter(imageAdapter);

    }

    /**
     * 给每个grid设置状态的一个 SparseBooleanArray ,初始化每个存储为fasle
     */
    SparseBooleanArray mSparseBooleanArray;

    // 创建一个Adapter
    public class ImageAdapter extends BaseAdapter {
        Context mContext;
        LayoutInflater mInflater;

        ArrayList<String> mList;

        /**
         * Replaces the fragment's shared flag array, so a new adapter starts with no cell checked,
         * and keeps imageList by reference rather than copying it.
         */
        public ImageAdapter(Context context, ArrayList<String> imageList) {
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
            // 初始化
            mSparseBooleanArray = new SparseBooleanArray();
            this.mList = imageList;

        }

        /**
         * 获取选中的图片路径
         */
        public ArrayList<String> getCheckedItems() {
            // Walks every position of mList and keeps those flagged; absent keys read as false.
            // With 5 paths flagged at 0 and 3, it returns [path0, path3] in grid order, not click
            // order.
            ArrayList<String> mTempArry = new ArrayList<String>();
            for (int i = 0; i < mList.size(); i++) {
                if (mSparseBooleanArray.get(i)) {
                    mTempArry.add(mList.get(i));
                }
            }

            return mTempArry;
        }

        @Override
        public int getCount() {
            // Counts the fragment's imageUrls directly, the same list getView indexes.
            return imageUrls.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses a recycled cell when one is given; otherwise it inflates a new one without a
            // parent.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_photo_gallery, null);
            }

            final ImageView imageView = (ImageView) convertView.findViewById(R.id.imageview_photo_gallery);
            imageLoader.displayImage("file://" + imageUrls.get(position), imageView, options,
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // Fades the image in once its bitmap has been set.
                            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
                            imageView.setAnimation(anim);
                            anim.start();

                        }
                    });

            // Every cell shares one listener, which finds its position through the tag set next;
            // the tag is rewritten on each bind because recycled cells move to new positions.
            convertView.setOnClickListener(onPhotoCheckBoxClickListener);

            convertView.setTag(Integer.valueOf(position));

            // The mark is set both ways so a recycled cell does not keep the previous position's
            // check.
            View btn = convertView.findViewById(R.id.imageview1);
            if (mSparseBooleanArray.get(position)) {
                btn.setVisibility(View.VISIBLE);
            } else {
                btn.setVisibility(View.INVISIBLE);
            }

            return convertView;

        }
    }

    private android.view.View.OnClickListener onPhotoCheckBoxClickListener = new android.view.View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag set in getView gives the grid position of the clicked cell.
            int pos = ((Integer) v.getTag()).intValue();

            View view = v.findViewById(R.id.imageview1);

            // Count before this click: with 2 checked, checking shows 3 and unchecking shows 1.
            int size = checkedFiles.size();

            // An invisible mark means the cell is currently unchecked.
            if (view.getVisibility() == View.INVISIBLE) {
                // Images already on the order plus those checked here stay at most 10: with 7
                // uploaded and 2 checked, 9 < 10 allows a third; with 3 checked, 10 blocks it.
                int uploadedSize = rentData.getRentData().getOrderImgIdList().size();
                if (uploadedSize + size >= 10) {
                    BoardUtility.showMiddleToast(getActivity(), "最多可上传10张图片");
                    return;
                }

                String filename = imageUrls.get(pos);
                checkedFiles.add(filename);

                footerData.setSelectButtonTitle("选择(" + (size + 1) + ")");

                view.setVisibility(View.VISIBLE);

                // Recorded so getView redraws the mark when the cell is rebound.
                mSparseBooleanArray.put(pos, true); // 记录图标出现的position
                // 存进数组

            } else {
                String filename = imageUrls.get(pos);
                // Removes the first entry equal to this path.
                checkedFiles.remove(filename);

                footerData.setSelectButtonTitle("选择(" + (size - 1) + ")");

                view.setVisibility(View.INVISIBLE);

                mSparseBooleanArray.put(pos, false);
            }

        }
    };

    @Override
    public void onStart() {
        super.onStart();

        Log.e(TAG, "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();

        Log.e(TAG, "onStop");
    }

    @Override
    public void onPause() {
        super.onPause();

        Log.e(TAG, "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.e(TAG, "onResume");
    }

    @Override
    public int tryRedirect() {
        return -1;
    }

    @Override
    public void SelectItems() {
        // Stores the checked paths, in click order, on the order data, then returns to the camera
        // page.
        rentData.setSelectedGalleryFiles(checkedFiles);

        ((ChainReaction) board).Reaction(ViewPagerSwitchReaction.class).switchToPage(OrderWizardActivity.IDENTITY_CAMERA_VIEW);
    }

    @Override
    public boolean goBackButtonClick() {
        ((ChainReaction) board).Reaction(ViewPagerSwitchReaction.class).switchToPage(OrderWizardActivity.IDENTITY_CAMERA_VIEW);
        return false;
    }

    @Override
    public void headerRightButtonClick() {
    }
}
