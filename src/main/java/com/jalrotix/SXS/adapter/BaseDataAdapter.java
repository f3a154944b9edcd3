package com.jalrotix.SXS.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalrotix.SXS.view.ViewHolder;

import java.util.List;

/**
 * 通用得基于数据列表的适配器类 确定使用的时候可以通过数据列表在 {@link BaseDataAdapter#bindItem(Object, ViewHolder)}中把数据绑定到{@link ViewHolder}上
 *
 */
public abstract class BaseDataAdapter<T> extends BaseAdapter {

    private int layoutResId;

    private List<T> items;

    /**
     * 适配器构造方法
     *
     * @param layoutResId 布局内容
     * @param data        数据
     */
    public BaseDataAdapter(int layoutResId, List<T> data) {
        // Keeps the caller's list, not a copy. clearItems, addItem, addItems and setItems change
        // that same list.
        items = data;
        this.layoutResId = layoutResId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflates with the parent's layout params but without attaching; the list view adds
            // the row itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
            holder = createViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Binding is skipped for an empty list or a null holder. When it runs, the order is
        // bindItem, then onItemBound, then holder.bindWithPosition.
        if (items != null && items.size() > 0 && holder != null) {
            bindItem(items.get(position), holder);
            onItemBound(items.get(position), holder, position);
            holder.bindWithPosition(items.get(position), position);
        }
        return convertView;
    }

    /**
     * 创建不同类型的ViewHolder类
     *
     * @param convertView 如果继承了{@link ViewHolder}则此处返回返回的类就为对应的类型了
     * @return 详细圈 {@link ViewHolder}
     */
    protected abstract ViewHolder createViewHolder(View convertView);

    @Override
    public int getCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        // Returns null for a null list or a position at or past the end.
        return items != null && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 清空集合
     */
    public void clearItems() { // 清空集合
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * 添加一个元素
     */
    public void addItem(T item) {
        // With a null list nothing is added, but observers are still notified.
        if (items != null) {
            items.add(item);
        }
        notifyDataSetChanged();
    }

    /**
     * 添加所有列表
     *
     * @param newItems 需要添加的列表
     */
    public void addItems(List<T> newItems) { // 填充数据
        if (items != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    /**
     * 设置数据
     *
     * @param newItems 列表
     */
    public void setItems(List<T> newItems) {
        if (items != null) {
            // Clears before copying, so passing the adapter's own list leaves it empty.
            items.clear();
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    /**
     * 具体如何绑定数据（将item放到holder里）
     *
     * @param item   绑定的数据
     * @param holder 需要存放到的holder内
     */
    protected abstract void bindItem(T item, ViewHolder holder);

    /**
     * 在item绑定完数据后，需要进行的业务操作（为了避免在bindItem中混入不属于数据绑定的代码） 默认为空
     *
     * @param item     绑定的数据
     * @param holder   item所属的holder
     * @param position item的位置
     */
    protected void onItemBound(T item, ViewHolder holder, int position) {

    }

}
