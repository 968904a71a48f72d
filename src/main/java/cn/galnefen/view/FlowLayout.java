/*
 * Keeps positionList as the single source of the chips: every change to it, or to a chip's checked
 * state, ends in refresh, which throws away all child views and builds new ones through
 * ReportAdapter. clearList holds the beans checked for removal and is shared with the caller, who
 * passes both lists in through initEmptyPositionData; that call has to come before any other
 * method. onMeasure and onLayout apply the same wrapping rule, so rows are laid out as they were
 * measured.
 */
package cn.galnefen.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import cn.galnefen.activity.ImageActivity;
import cn.galnefen.entity.CheckpositionBean;
import cn.galnefen.report.ReportAdapter;
import cn.galnefen.utils.ToastUtils;

import java.util.List;

/**
 * Lays the report's body positions out as chips in rows, wrapping to a new row when one is full.
 * The chips come from ReportAdapter. The last chip, named "add", opens the body position screen;
 * tapping another chip checks or unchecks it, and clearCheckedPositions removes the checked ones.
 * The positions travel as one string, joined by SEPARATOR.
 */
public class FlowLayout extends ViewGroup {

    private static final String ADD = "add";
    private static final String SEPARATOR = ",";

    private List<CheckpositionBean> positionList;
    /*已选中、待清除的部位*/
    private List<CheckpositionBean> clearList;
    private ImageActivity imageActivity;
    /**
     * Six density-independent pixels, used both between chips in a row and between rows.
     */
    private final int spacing;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (6 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Takes the position list (holding the "add" entry) and the list of checked positions, and
     * shows them. The activity opens the body position screen.
     */
    public void initEmptyPositionData(List<CheckpositionBean> positionList, List<CheckpositionBean> clearList,
                                      ImageActivity imageActivity) {
        this.positionList = positionList;
        this.clearList = clearList;
        this.imageActivity = imageActivity;
        refresh();
    }

    /**
     * A position chosen on the body position screen.
     */
    public void addPosition(String position) {
        add(position, true);
    }

    /**
     * A position typed by hand. Returns false when it is blank or already shown.
     */
    public boolean addPositionByHand(String position) {
        // Trimmed first, so a name with spaces around it matches the one already shown.
        return add(position == null ? "" : position.trim(), true);
    }

    /**
     * The positions of a saved report, as getAllCheckPosition joined them.
     */
    public void addPositionList(String positions) {
        if (TextUtils.isEmpty(positions)) {
            return;
        }
        // Pieces are trimmed and added without a toast: "head, chest,,head" adds head and chest,
        // while the empty piece and the repeated head are skipped.
        for (String position : positions.split(SEPARATOR)) {
            add(position.trim(), false);
        }
    }

    /**
     * Every position shown, the "add" chip excepted, joined by SEPARATOR.
     */
    public String getAllCheckPosition() {
        StringBuilder builder = new StringBuilder();
        for (CheckpositionBean bean : positionList) {
            if (ADD.equals(bean.getPositionName())) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(SEPARATOR);
            }
            builder.append(bean.getPositionName());
        }
        return builder.toString();
    }

    public void clearCheckedPositions() {
        // The "add" chip never enters clearList, because its click returns before toggling, so it
        // always survives this.
        positionList.removeAll(clearList);
        clearList.clear();
        refresh();
    }

    private boolean add(String position, boolean showTip) {
        if (TextUtils.isEmpty(position)) {
            return false;
        }
        for (CheckpositionBean bean : positionList) {
            // Names are compared exactly, "add" included, so a position named "add" is refused as
            // already added.
            if (bean.getPositionName().equals(position)) {
                if (showTip) {
                    ToastUtils.show(imageActivity, "该部位已添加");
                }
                return false;
            }
        }
        // New positions go before the "add" chip, which stays last.
        int index = positionList.size();
        // With an empty list, or no trailing "add" chip, the position is appended at the end.
        if (index > 0 && ADD.equals(positionList.get(index - 1).getPositionName())) {
            index--;
        }
        positionList.add(index, new CheckpositionBean(position, false));
        refresh();
        return true;
    }

    /**
     * Chips are rebuilt from scratch each time, the adapter making each view anew with none to
     * reuse.
     */
    private void refresh() {
        removeAllViews();
        ReportAdapter adapter = new ReportAdapter(getContext(), positionList);
        for (int i = 0; i < adapter.getCount(); i++) {
            final CheckpositionBean bean = positionList.get(i);
            View chip = adapter.getView(i, null, this);
            chip.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ADD.equals(bean.getPositionName())) {
                        imageActivity.jumpToBodyPositionActivity();
                        return;
                    }
                    // Toggles the bean and keeps clearList in step with it, then rebuilds so the
                    // chip is drawn from the new state.
                    bean.setChecked(!bean.isChecked());
                    if (bean.isChecked()) {
                        clearList.add(bean);
                    } else {
                        clearList.remove(bean);
                    }
                    refresh();
                }
            });
            addView(chip);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width limit, every chip fits on one row; otherwise a row may use the width
        // inside the padding.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int width = 0, height = 0, lineWidth = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // A chip starts a new row when adding it and its spacing would pass maxWidth, unless
            // the row is empty, so a chip wider than the whole row still gets a row of its own.
            // With maxWidth 300, spacing 12 and chips 100 wide, the first two give 212, and the
            // third would make 324, so it wraps.
            if (lineWidth > 0 && lineWidth + spacing + childWidth > maxWidth) {
                // 换行
                width = Math.max(width, lineWidth);
                height += lineHeight + spacing;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth += (lineWidth > 0 ? spacing : 0) + childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
        }
        // The last row is never closed inside the loop, so its width and height are added here.
        width = Math.max(width, lineWidth);
        height += lineHeight;
        // resolveSize caps the wanted size at the spec's size for AT_MOST and uses the spec's size
        // for EXACTLY.
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int left = getPaddingLeft(), top = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // The same test as onMeasure, in absolute x: left already holds the padding, the row
            // width and one spacing, so rows break where they were measured.
            if (left > getPaddingLeft() && left + childWidth > maxRight) {
                left = getPaddingLeft();
                top += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(left, top, left + childWidth, top + childHeight);
            left += childWidth + spacing;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }
}
