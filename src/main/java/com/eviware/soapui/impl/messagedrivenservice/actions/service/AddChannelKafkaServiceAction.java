/*
 * Opens a dialog for choosing Kafka channels of a service and, once the user confirms, adds
 * operations to those channels. Each result item names a channel path and a set of chosen
 * operation names. Each name is mapped to a KafkaOperationType, and a matching publish or
 * subscribe operation is added to the channel found for that path.
 */
package com.eviware.soapui.impl.messagedrivenservice.actions.service;

import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenChannel;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenService;
import com.eviware.soapui.impl.messagedrivenservice.common.KafkaOperationType;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.eviware.soapui.ui.common.dialog.additem.ManageResourcesDialog;
import com.eviware.soapui.ui.common.dialog.additem.ManageResourcesDialogFactory;
import com.eviware.soapui.ui.common.dialog.additem.ResourceItem;

import java.util.List;
import java.util.Set;

@ActionConfiguration( targetType = MessageDrivenService.class )
public class AddChannelKafkaServiceAction extends AbstractSoapUIAction<MessageDrivenService>
{
   private static final String NAME = "Add Channel";
   private static final String DESCRIPTION = "Add Kafka Topic";

   public AddChannelKafkaServiceAction()
   {
      super( NAME, DESCRIPTION );
   }

   @Override
   public void perform( MessageDrivenService service, Object param )
   {

      ManageResourcesDialog manageResourcesDialog = ManageResourcesDialogFactory.createKafkaChannelsDialog( service );

      manageResourcesDialog.setVisible( true );
      // Closing or cancelling the dialog leaves the service untouched, because results are read
      // only after an OK click.
      if( !manageResourcesDialog.isOkClick() )
      {
         return;
      }

      List<ResourceItem> itemsList = manageResourcesDialog.getResultItems();
      for( ResourceItem item : itemsList )
      {
         String channelPath = item.getPath();
         // The channel is looked up once per result item. Every chosen name then adds a new
         // operation to it, so choosing both kinds on one path adds one publish and one subscribe
         // operation.
         MessageDrivenChannel messageDrivenChannel = service.getChannel( channelPath );

         Set<String> chosenMethodNames = item.getSelectedItems();
         for( String operationName : chosenMethodNames )
         {
            // SUBSCRIBE is given as the second argument of the lookup. The switch below acts only
            // on PUBLISH and SUBSCRIBE, so any other type adds nothing.
            KafkaOperationType operationType = KafkaOperationType.get( operationName, KafkaOperationType.SUBSCRIBE );
            switch( operationType )
            {
            case PUBLISH:
               messageDrivenChannel.addNewPublishOperation();
               break;
            case SUBSCRIBE:
               messageDrivenChannel.addNewSubscribeOperation();
               break;
            }
         }
      }
   }
}
