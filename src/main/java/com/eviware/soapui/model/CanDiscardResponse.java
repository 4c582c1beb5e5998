package com.eviware.soapui.model;

import com.eviware.soapui.model.support.AbstractModelItem;

/**
 * Something that may drop its response after use to save memory.
 */
public interface CanDiscardResponse {
    String DISCARD_RESPONSE_PROPERTY = "discardResponse";

    boolean isDiscardResponse();

    void setDiscardResponse(boolean discardResponse);

    /**
     * Keeps the flag for a model item and tells the item's listeners when it changes.
     */
    class ModelItemCanDiscardResponse implements CanDiscardResponse {
        private final AbstractModelItem modelItem;
        /**
         * The flag is false until set.
         */
        private boolean discardResponse;

        public ModelItemCanDiscardResponse(AbstractModelItem modelItem) {
            this.modelItem = modelItem;
        }

        @Override
        public boolean isDiscardResponse() {
            return discardResponse;
        }

        @Override
        public void setDiscardResponse(boolean discardResponse) {
            boolean old = this.discardResponse;
            this.discardResponse = discardResponse;
            // This fires even when nothing changed, but PropertyChangeSupport drops an event whose
            // old and new values are equal. Listeners therefore hear only real changes.
            modelItem.notifyPropertyChanged(DISCARD_RESPONSE_PROPERTY, old, discardResponse);
        }
    }
}
