/*
 * A vertical block with a title above a CategoryRadioGroup, filled with one CategoryRadioBtn per
 * value given to setValues. When the group reports a checked button, onCheckedChanged finds that
 * button among the group's children, stores its vid in mBtnVid and then notifies the optional
 * outer listener. getKVid joins the category id from setKid with that stored vid. Callers set the
 * kid and values first, then call setDefaultChecked, so that a vid exists before getKVid is read.
 */
package com.alsavo.app.purchase.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alsavo.app.purchase.R;
import com.alsavo.app.purchase.model.DetailCacheModel;
import com.alsavo.baseui.utils.DDScreenUtils;
import com.alsavo.baseui.utils.DDTextUtils;

import java.util.List;

public class CategoryItem extends LinearLayout implements RadioGroup.OnCheckedChangeListener {
    private static final String TAG = "CategoryItem";

    private CategoryRadioGroup mCategoryRadioGroup;
    private TextView mTxtTitle;
    private OnCheckedChangedListener mOnCheckedChangedListener;
    private String mKid;//分类id
    /**
     * Stays null until a button is checked, so getKVid before any selection gives the kid followed
     * by "_null".
     */
    private String mBtnVid;//最后被点中的按钮的id

    public CategoryItem(Context context) {
        super(context);
        init();
    }

    public CategoryItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);

        //title
        mTxtTitle = new TextView(getContext());
        DDTextUtils.excludeFontPadding(mTxtTitle);
        mTxtTitle.setTextSize(13);
        mTxtTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.text_black));
        LinearLayout.LayoutParams lpTitle = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpTitle.topMargin = DDScreenUtils.dpToPx(15);
        lpTitle.leftMargin = DDScreenUtils.dpToPx(10);
        mTxtTitle.setLayoutParams(lpTitle);
        addView(mTxtTitle);

        //radio group
        mCategoryRadioGroup = new CategoryRadioGroup(getContext());
        LinearLayout.LayoutParams lpGroup = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpGroup.topMargin = DDScreenUtils.dpToPx(12);
        lpGroup.bottomMargin = DDScreenUtils.dpToPx(15);
        mCategoryRadioGroup.setLayoutParams(lpGroup);
        addView(mCategoryRadioGroup);

        //监听
        mCategoryRadioGroup.setOnCheckedChangeListener(this);
    }

    public void setCategoryName(String categoryName) {
        mTxtTitle.setText(categoryName);
    }

    public void setKid(String kid) {
        mKid = kid;
    }

    /**
     * Buttons are appended after any already in the group; none are removed, and each gets the
     * text and vid of one value, in list order.
     */
    public void setValues(List<DetailCacheModel.SkusBean.TypesBean.ValuesBean> values) {
        int size = values.size();
        for (int i = 0; i < size; i++) {
            CategoryRadioBtn tempBtn = CategoryRadioBtn.generateDefaultBtn(getContext());
            tempBtn.setText(values.get(i).getV());
            tempBtn.setVid(values.get(i).getVid());//btn声明vid属性的意义在于更方便的得到该btn的vid,便于定位选择的规格
            mCategoryRadioGroup.addView(tempBtn);
        }
    }

    /**
     * Joins the category id and the chosen value id with an underscore, e.g. kid "2" and vid "7"
     * give "2_7".
     */
    public String getKVid() {
        return String.format("%1$s_%2$s", mKid, mBtnVid);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        //获得最新被选中的按钮id
        for (int i = 0; i < group.getChildCount(); i++) {
            // The cast relies on every child of the group being a CategoryRadioBtn, which holds
            // while setValues is the only code that adds children.
            CategoryRadioBtn btn = (CategoryRadioBtn) group.getChildAt(i);
            if (btn.getId() == checkedId) {
                mBtnVid = btn.getVid();
                break;
            }
        }

        // Fires whenever the group reports a change, even if no child matched checkedId and
        // mBtnVid kept its old value.
        if (mOnCheckedChangedListener != null) {
            mOnCheckedChangedListener.onCheckedChanged();
        }
    }

    public void setOnCheckedChangedListener(OnCheckedChangedListener onCheckedChangedListener) {
        mOnCheckedChangedListener = onCheckedChangedListener;
    }

    public interface OnCheckedChangedListener {
        void onCheckedChanged();
    }

    //设置默认选中为第一个
    public void setDefaultChecked() {
        if (mCategoryRadioGroup.getChildCount() > 0) {
            CategoryRadioBtn btn = (CategoryRadioBtn) mCategoryRadioGroup.getChildAt(0);
            // Checking the button makes the group call onCheckedChanged, which sets mBtnVid and
            // fires the outer listener, so that listener must already be set to see this first
            // selection.
            btn.setChecked(true);
        }
    }
}
