/*
 * Shows a list of EOL file entities, each row giving the file name and handing the tapped entity
 * to a consumer. The adapter registers a single view holder type, which maps EolFileEntity items
 * to the item layout and builds a DefaultHolder carrying the same consumer, and bind then
 * refreshes the click listener and the text each time a holder is reused.
 */
package com.zendador.cloud.platform.strategy.core.ui.adapters;

import android.view.View;
import android.widget.TextView;

import com.zendador.cloud.platform.sdk.core.executor.ExecuteConsumer;
import com.zendador.cloud.platform.strategy.core.R;
import com.zendador.cloud.platform.strategy.core.business.api.domain.EolFileEntity;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.BaseViewHolder;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.ClassViewHolderType;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.SimpleEmptyListAdapter;
import com.zendador.cloud.platform.strategy.core.kit.common.adapters.ViewHolderType;

public class DefaultEolFileListAdapter extends SimpleEmptyListAdapter {

    public DefaultEolFileListAdapter(ExecuteConsumer<EolFileEntity> consumer) {
        super(new ViewHolderType[]{
                new DefaultType(consumer)
        });
    }

    public static class DefaultType extends ClassViewHolderType<EolFileEntity> {
        public DefaultType(ExecuteConsumer<EolFileEntity> consumer) {
            // Every holder this type creates shares the one consumer passed in, so all rows report
            // taps to the same place.
            super(EolFileEntity.class, DefaultHolder.LAYOUT_ID, (view) -> new DefaultHolder(view, consumer));
        }
    }

    public static class DefaultHolder extends BaseViewHolder<EolFileEntity> {

        public static final int LAYOUT_ID = R.layout.adapter_eol_file_item;

        public final TextView eolFileNameTextView;
        protected ExecuteConsumer<EolFileEntity> consumer;

        public DefaultHolder(View itemView, ExecuteConsumer<EolFileEntity> consumer) {
            super(itemView);
            this.consumer = consumer;

            // The lookup runs once per holder, so bind only sets values and never searches the
            // view tree.
            this.eolFileNameTextView = (TextView) itemView.findViewById(R.id.eol_file_name_textView);
        }


        @Override
        public void bind(EolFileEntity entity) {
            // The listener is replaced on every bind so a recycled row reports the entity it now
            // shows, not one it showed earlier.
            itemView.setOnClickListener(v -> {
                // A null consumer makes the tap do nothing; exceptions from the consumer are
                // printed and not rethrown out of the click.
                if (consumer != null) {
                    try {
                        consumer.accept(entity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            eolFileNameTextView.setText(entity.getFileName());
        }
    }

}
