/*
 * Generic RecyclerView adapter that owns an ordered list of items and passes clicks on item views
 * to listeners set by the caller. onCreateViewHolder gets a holder from the subclass, stores the
 * holder as its item view's tag and attaches two relay listeners shared by every row. On a click,
 * a relay reads that tag back to get position and id, then calls whichever item listener is set at
 * that moment. onBindViewHolder fetches the row's item through getItem and hands it to the
 * subclass bind method. Each list-editing method changes mItems first and then sends the matching
 * notify call, so only the affected rows refresh.
 */
package com.zendador.cloud.platform.strategy.core.business.binding.obdInfo;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply holder creation and binding, and the adapter keeps the data and the click
 * wiring.
 */
public abstract class SimpleRecyclerAdapter<T> extends RecyclerView.Adapter<SimpleRecyclerViewHolder> {
    protected Context mContext;
    /**
     * Created once and never replaced; getItems returns this same list, so edits made through it
     * send no notify call.
     */
    private final List<T> mItems;

    public SimpleRecyclerAdapter(Context mContext){
        // Runs before the fields are assigned, which is fine because it only builds the relays,
        // and they read the item listeners when a click happens rather than when they are built.
        this.initListener();
        this.mContext   = mContext;
        this.mItems     = new ArrayList<>();
    }

    public Context getContext(){
        return mContext;
    }

    ///////////////////////////////////////////////////////////////////////////
    // region # BaseViewHolder

    private OnClickListener onClickListener;
    private OnLongClickListener onLongClickListener;

    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    private OnItemLongClickListener onItemLongClickListener;
    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    /**
     * The relays are built once per adapter and shared by all rows, so a listener set or replaced
     * after rows exist still takes effect; while no listener is set, the click does nothing.
     */
    private void initListener(){
        onClickListener = new OnClickListener() {
            @Override public void onClick(int position, long id, SimpleRecyclerViewHolder holder) {
                if(onItemClickListener!=null){
                    onItemClickListener.setOnItemClick(position, id, holder);
                }
            }
        };

        onLongClickListener = new OnLongClickListener() {
            @Override public boolean onLongClick(int position, long id, SimpleRecyclerViewHolder holder) {
                if(onItemLongClickListener!=null){
                    onItemLongClickListener.onLongClick(position, id, holder);
                    // Returning true only when a listener exists consumes the long press; false
                    // reports it as not handled.
                    return true;
                }
                return false;
            }
        };
    }

    public abstract static class OnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Depends on onCreateViewHolder having stored the holder as the view tag; the position
            // is read at click time, so it reflects any inserts or removals since binding.
            final SimpleRecyclerViewHolder holder = (SimpleRecyclerViewHolder) view.getTag();
            onClick(holder.getAdapterPosition(), holder.getItemId(), holder);
        }
        public abstract void onClick(int position, long id, SimpleRecyclerViewHolder holder);
    }

    public abstract static class OnLongClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            final SimpleRecyclerViewHolder holder = (SimpleRecyclerViewHolder) view.getTag();
            return onLongClick(holder.getAdapterPosition(), holder.getItemId(), holder);
        }
        public abstract boolean onLongClick(int position, long id, SimpleRecyclerViewHolder holder);
    }

    public interface OnItemClickListener{
        void setOnItemClick(int position, long id, SimpleRecyclerViewHolder holder);
    }
    public interface OnItemLongClickListener{
        void onLongClick(int position, long id, SimpleRecyclerViewHolder holder);
    }

    // endregion

    /********************************************************************************
     * @description
     * Override
     ********************************************************************************/

    protected abstract SimpleRecyclerViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType);
    protected abstract void onBindDefaultViewHolder(SimpleRecyclerViewHolder holder, T itemData, int position);

    /********************************************************************************
     * @description
     * RecyclerView.Adapter 继承
     ********************************************************************************/

    @NonNull
    @Override
    public SimpleRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        SimpleRecyclerViewHolder baseViewHolder =  onCreateDefaultViewHolder(viewGroup, viewType);
        // The tag is what lets the shared relays find the holder of the view that was clicked.
        baseViewHolder.itemView.setTag(baseViewHolder);
        baseViewHolder.itemView.setOnClickListener(onClickListener);
        baseViewHolder.itemView.setOnLongClickListener(onLongClickListener);
        return baseViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull SimpleRecyclerViewHolder holder, int position) {
        // getItem returns null only for an empty list, and an out-of-range position yields the
        // last item.
        T item = getItem(position);
        if(item == null){
            return;
        }
        onBindDefaultViewHolder(holder, item, position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /********************************************************************************
     * @description
     *  Traversal
     ********************************************************************************/

    public int getCount(){
        return mItems.size();
    }

    /** 获取所有数据项*/
    public final List<T> getItems() {
        return mItems;
    }

    /**
     * 追加所有数据到list的末尾
     * @param values List<T>
     */
    public void addAll(List<T> values){
        if(values == null || values.isEmpty()){
            return;
        }

        // Captured before the add so the range starts at the first new row; with 3 items plus 2
        // values this gives notifyItemRangeInserted(3, 2).
        int start = mItems.size();
        mItems.addAll(values);
        notifyItemRangeInserted(start, values.size());
    }

    /**
     * 添加一个数据到list的最后一位
     * @param itemData T 数据实体
     */
    public final void addItem(T itemData) {
        if(itemData == null){
            return;
        }
        mItems.add(itemData);
        notifyItemInserted(mItems.size() - 1);
    }

    /**
     * 添加一个数据到list的指定的index
     * @param itemData T 数据实体
     */
    public void addItem(int index, T itemData) {
        if(itemData == null){
            return;
        }
        // index must be in 0..size, otherwise List.add throws IndexOutOfBoundsException before any
        // notify call.
        mItems.add(index, itemData);
        notifyItemInserted(index);
    }

    /**
     * replace Item
     */
    public void replaceItem(int index, T itemData) {
        if(itemData == null){
            return;
        }
        mItems.set(index, itemData);
        notifyItemChanged(index);
    }

    /**
     * 从list中移除一个数据项
     * @param itemData T 数据实体
     */
    public final void removeItem(T itemData) {
        if (mItems.contains(itemData)) {
            // The position is taken before removal, and remove(Object) drops the same first equal
            // element that indexOf found.
            int position = mItems.indexOf(itemData);
            mItems.remove(itemData);
            notifyItemRemoved(position);
        }
    }

    /** 从list中移除一个指定index数据项*/
    public final void removeItem(int index) {
        if(index<0 || index>mItems.size()-1){
            return;
        }

        mItems.remove(index);
        notifyItemRemoved(index);
        // 更新索引
        if(index != mItems.size()){
            notifyItemRangeChanged(index, mItems.size()-index);
        }
    }

    /**
     * 获取一个数据项，越界时返回最后一项
     * @param position int 数据项的position
     */
    public final T getItem(int position) {
        int count = this.mItems.size();
        if (count == 0) return null;

        // For example, position 7 with 3 items returns the item at index 2.
        if(position < 0 || position > count-1){
            return mItems.get(count-1);
        }

        return this.mItems.get(position);
    }

    /**
     * 重设数据源
     * @param values List<T> 数据源
     */
    public final void resetItems(List<T> values){
        if(values == null){
            return;
        }

        // clear sends a full refresh only if there was data, then addAll reports the new rows as
        // inserted from 0.
        clear();
        if (!values.isEmpty()) {
            addAll(values);
        }
    }

    /**
     * The batch last passed to addItems, used only to filter the next batch.
     */
    private List<T> mPreItems;
    /** 只追加上一批中没有的数据项，返回与上一批重复的数量 */
    public int addItems(List<T> values){
        if(values == null || values.size() <= 0){
            return 0;
        }

        int preEqual = 0;
        if(mPreItems != null){
            List<T> addItems = new ArrayList<>();
            for (T item : values) {
                // The check is against the previous batch alone, not all of mItems, using equals;
                // with previous [a, b] and values [b, c], only c is added and 1 is returned.
                if (mPreItems.contains(item)) {
                    preEqual += 1;
                } else {
                    addItems.add(item);
                }
            }

            // 这样只更新部分区域
            addAll(addItems);
        } else {
            addAll(values);
        }

        // This is the caller's list itself, so clearPreItems empties that list as well.
        mPreItems = values;
        return preEqual;
    }

    public void clearPreItems(){
        if(mPreItems == null){
            return;
        }
        mPreItems.clear();
        mPreItems = null;
    }

    /** 清空所有数据项*/
    public final void clear() {
        if (mItems.isEmpty()){
            return;
        }

        mItems.clear();
        // A full refresh rather than a range removal.
        notifyDataSetChanged();
    }
}
