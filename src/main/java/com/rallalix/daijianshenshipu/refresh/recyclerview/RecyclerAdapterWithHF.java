/*
 * Shows an inner adapter's items followed by footer views, as one RecyclerView adapter. Positions
 * below the inner count go to the inner adapter unchanged; later positions are footers, whose view
 * type counts up from Integer.MIN_VALUE so onCreateViewHolder can map a type back to its footer
 * view. An observer on the inner adapter forwards its changes, and since inner positions equal
 * outer positions the ranges need no shifting.
 */
package com.rallalix.daijianshenshipu.refresh.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an adapter and adds footer views after its items. The inner adapter's notify calls pass
 * through, and item clicks report the inner adapter's position.
 */
public class RecyclerAdapterWithHF extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Footer i has view type TYPE_FOOTER + i, below any type the inner adapter uses.
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;

    private final RecyclerView.Adapter mAdapter;
    /**
     * Footer views in display order; each view itself becomes the itemView of its holder.
     */
    private final List<View> mFooters = new ArrayList<View>();
    private OnItemClickListener mOnItemClickListener;

    public RecyclerAdapterWithHF(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
        // A move is forwarded as a full change rather than as a move.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerAdapterWithHF adapter, RecyclerView.ViewHolder vh, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void addFooter(View view) {
        mFooters.add(view);
        // After the add, getItemCount() - 1 is the new footer's position: with 10 items and one
        // footer already, the new one is at 11.
        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public int getItemCount() {
        return mAdapter.getItemCount() + mFooters.size();
    }

    @Override
    public int getItemViewType(int position) {
        int count = mAdapter.getItemCount();
        // With 5 inner items, position 6 is the second footer and gets TYPE_FOOTER + 1.
        return position < count ? mAdapter.getItemViewType(position) : TYPE_FOOTER + position - count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types from TYPE_FOOTER up to but not including TYPE_FOOTER plus the footer count are
        // footers, and the type minus TYPE_FOOTER is the footer's index in mFooters.
        if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + mFooters.size()) {
            View footer = mFooters.get(viewType - TYPE_FOOTER);
            // A footer spans every column of a staggered grid.
            if (parent instanceof RecyclerView
                    && ((RecyclerView) parent).getLayoutManager() instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setFullSpan(true);
                footer.setLayoutParams(lp);
            }
            // ViewHolder is abstract, hence the empty subclass; footers get no click listener
            // here, so their taps go only to listeners set on the view itself.
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        final RecyclerView.ViewHolder holder = mAdapter.onCreateViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time so it stays right after inserts or removals;
                // it is NO_POSITION while the holder is being removed, and such clicks are
                // dropped.
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(RecyclerAdapterWithHF.this, holder, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer views are built already and need no binding.
        if (position < mAdapter.getItemCount()) {
            mAdapter.onBindViewHolder(holder, position);
        }
    }
}
