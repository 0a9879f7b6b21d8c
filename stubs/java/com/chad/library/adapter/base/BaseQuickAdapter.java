// Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseQuickAdapter (the library is served by no registry):
// a RecyclerView adapter over a list that inflates one item layout and lets the subclass bind each item in
// convert(), with header and footer rows, an empty view shown while the list is empty, and item clicks.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    // view types of the extra rows, apart from the item types (0 or the items' own)
    private static final int HEADER_VIEW = -0x111;
    private static final int FOOTER_VIEW = -0x222;
    private static final int EMPTY_VIEW = -0x333;

    public interface OnItemClickListener {
        /** position is the item's index in getData(). */
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    protected Context mContext;
    private final int layoutResId;
    private List<T> data;
    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    private FrameLayout emptyLayout;
    private OnItemClickListener onItemClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    /** Binds one item; holder and item are never null here. */
    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** All headers share the first row, laid out in a LinearLayout of that orientation; index -1 appends. */
    public void addHeaderView(View header, int index, int orientation) {
        if (headerLayout == null) {
            headerLayout = rowLayout(header.getContext(), orientation);
        }
        addTo(headerLayout, header, index);
    }

    /** All footers share the last row, one under the other. */
    public void addFooterView(View footer) {
        if (footerLayout == null) {
            footerLayout = rowLayout(footer.getContext(), LinearLayout.VERTICAL);
        }
        addTo(footerLayout, footer, -1);
    }

    /** Puts footer in place of the first footer, or adds it when there is none. */
    public void setFooterView(View footer) {
        if (footerLayout == null || footerLayout.getChildCount() == 0) {
            addFooterView(footer);
            return;
        }
        footerLayout.removeViewAt(0);
        addTo(footerLayout, footer, 0);
    }

    /** Shown alone, in place of headers and footers, while the list is empty. */
    public void setEmptyView(View emptyView) {
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(emptyView.getContext());
            emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        emptyLayout.removeAllViews();
        detach(emptyView);
        emptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    private LinearLayout rowLayout(Context context, int orientation) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(orientation);
        boolean vertical = orientation == LinearLayout.VERTICAL;
        layout.setLayoutParams(new RecyclerView.LayoutParams(
                vertical ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                vertical ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }

    private void addTo(LinearLayout layout, View view, int index) {
        detach(view);
        layout.addView(view, index < 0 || index > layout.getChildCount() ? layout.getChildCount() : index);
        notifyDataSetChanged();
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private boolean showsEmpty() {
        return data.isEmpty() && emptyLayout != null;
    }

    private int headerCount() {
        return headerLayout != null && headerLayout.getChildCount() > 0 ? 1 : 0;
    }

    private int footerCount() {
        return footerLayout != null && footerLayout.getChildCount() > 0 ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return showsEmpty() ? 1 : headerCount() + data.size() + footerCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (showsEmpty()) {
            return EMPTY_VIEW;
        }
        int index = position - headerCount();
        if (index < 0) {
            return HEADER_VIEW;
        }
        return index < data.size() ? itemViewType(index) : FOOTER_VIEW;
    }

    /** The view type of the item at index. */
    int itemViewType(int index) {
        return 0;
    }

    /** The layout an item of viewType is inflated from. */
    int itemLayout(int viewType) {
        return layoutResId;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view;
        if (viewType == HEADER_VIEW || viewType == FOOTER_VIEW || viewType == EMPTY_VIEW) {
            view = viewType == HEADER_VIEW ? headerLayout : viewType == FOOTER_VIEW ? footerLayout : emptyLayout;
            detach(view);
            return (K) new BaseViewHolder(view);
        }
        view = LayoutInflater.from(mContext).inflate(itemLayout(viewType), parent, false);
        // The library builds the holder as the BaseViewHolder subclass that K names, by
        // reflection; this stub always builds a plain BaseViewHolder, so K must be BaseViewHolder
        // itself.
        final K holder = (K) new BaseViewHolder(view);
        view.setOnClickListener(v -> {
            int index = holder.getAdapterPosition() - headerCount();
            if (onItemClickListener != null && index >= 0) {
                onItemClickListener.onItemClick(this, v, index);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType != HEADER_VIEW && viewType != FOOTER_VIEW && viewType != EMPTY_VIEW) {
            convert(holder, getItem(position - headerCount()));
        }
    }
}
