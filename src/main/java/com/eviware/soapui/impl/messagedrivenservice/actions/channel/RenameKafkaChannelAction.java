/*
 * Lets the user rename a Kafka channel through a text prompt, re-prompting while the trimmed
 * answer clashes with a name in the channel's service. The loop ends early, leaving the channel
 * unchanged, on an answer without content or one equal to the old name. Only an accepted answer
 * reaches setName, and it is stored trimmed.
 */
package com.eviware.soapui.impl.messagedrivenservice.actions.channel;

import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenChannel;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenService;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

import java.util.List;
import java.util.stream.Collectors;

@ActionConfiguration( targetType = MessageDrivenChannel.class )
public class RenameKafkaChannelAction extends AbstractSoapUIAction<MessageDrivenChannel>
{
   private static final String NAME = "Rename";
   private static final String DESCRIPTION = "Rename Kafka Channel";
   private static final String RENAME_FORM_ACTION_TITLE = "Rename Channel";
   private static final String RENAME_FORM_ACTION_DESCRIPTION = "Specify a new name for the channel.";
   /**
    * Shown instead of the first message on every re-prompt after a clash, so the user can tell why
    * the dialog came back.
    */
   private static final String RENAME_FORM_ACTION_UNIQUE_DESCRIPTION = "Specify a unique name for the channel.";

   public RenameKafkaChannelAction()
   {
      super( NAME, DESCRIPTION );
   }

   @Override
   public void perform( MessageDrivenChannel channel, Object param )
   {

      // Captured before prompting because it serves both as the prefilled answer and as the value
      // the loop compares against to detect that nothing changed.
      String oldChannelName = channel.getName();
      String name = UISupport.prompt( RENAME_FORM_ACTION_DESCRIPTION, RENAME_FORM_ACTION_TITLE, oldChannelName );
      // Loops while the trimmed name is empty or already used by an operation of the service.
      // Cancelling, clearing the field or keeping the old name leaves the channel untouched.
      while( !StringUtils.hasContent( name ) || doesNameExistInProject( channel, name.trim() ) )
      {
         // Example: the old name is "orders" and the user types "payments", which is taken, so the
         // user is prompted again. The user then types " orders ", which trims to the old name, so
         // the method returns and makes no change.
         if( !StringUtils.hasContent( name ) || StringUtils.sameString( oldChannelName, name.trim() ))
         {
            return;
         }
         // The prompt is prefilled with the old name again, not with the rejected answer.
         name = UISupport.prompt( RENAME_FORM_ACTION_UNIQUE_DESCRIPTION, RENAME_FORM_ACTION_TITLE,
               oldChannelName );
      }

      // The name is checked for uniqueness after trimming, so it is the stored name that is unique.
      channel.setName( name.trim() );
   }

   /**
    * Gathers the name of every operation in the channel's service and matches the already-trimmed
    * name with List.contains, which is an exact, case-sensitive equals check.
    */
   private boolean doesNameExistInProject(MessageDrivenChannel channel, String name )
   {
      MessageDrivenService service = channel.getInterface();
      List<String> existingChannelsNames = service.getOperationList()
            .stream()
            .map( AbstractWsdlModelItem::getName )
            .collect( Collectors.toList() );

      return existingChannelsNames.contains( name );
   }
}
