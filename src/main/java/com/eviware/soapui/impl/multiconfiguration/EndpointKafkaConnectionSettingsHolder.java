/*
 * Binds a Kafka endpoint to a shared connection-settings entry stored in the project, serving both
 * publish and subscribe settings. The constructor finds the entry by the endpoint's id, or creates
 * one with a random UUID and points the endpoint at it. It then fills in any missing
 * schema-registry, publish or subscribe sections. After construction, each getter and setter reads
 * or writes that entry directly, so changes land in the project configuration with no separate
 * save step.
 */
package com.eviware.soapui.impl.multiconfiguration;

import com.eviware.soapui.config.EndpointConfig;
import com.eviware.soapui.config.KafkaConnectionSettingsConfig;
import com.eviware.soapui.config.KafkaConnectionSettingsContainerConfig;
import com.eviware.soapui.config.KafkaSubscribeCloseConditionTypeConfig;
import com.eviware.soapui.config.PropertiesTypeConfig;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaCommonConnectionSettings;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaPublishConnectionSettings;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaSubscribeConnectionSettings;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.support.StringUtils;

import java.util.UUID;

public class EndpointKafkaConnectionSettingsHolder implements KafkaSubscribeConnectionSettings,
      KafkaPublishConnectionSettings
{

   /**
    * Holds the project's own element rather than a copy, so several holders built for the same id
    * see each other's changes.
    */
   private final KafkaConnectionSettingsConfig settingsConfig;

   public EndpointKafkaConnectionSettingsHolder( EndpointConfig endpointConfig, WsdlProject project )
   {
      // Runs before the container is read, so the lookup below works on the project's container.
      project.ensureKafkaConnectionSettingsContainerPresent();

      KafkaConnectionSettingsContainerConfig settingsContainerConfig =
            project.getConfig().getKafkaConnectionSettingsContainer();

      KafkaConnectionSettingsConfig config = null;

      if( endpointConfig.isSetConnectionSettingsId() )
      {
         String settingsId = endpointConfig.getConnectionSettingsId();
         config = findSettings( settingsContainerConfig, settingsId );
      }

      // A new entry is created both when the endpoint has no id and when its id matches no entry.
      // Example: an endpoint holding id "x" that is absent from the container gets a fresh UUID
      // entry, and its id is overwritten to point at it.
      if( config != null )
      {
         settingsConfig = config;
      }
      else
      {
         settingsConfig = createNewSettings( settingsContainerConfig );
         endpointConfig.setConnectionSettingsId( settingsConfig.getId() );
      }

      // ensure that the pieces we expect are present
      if( !settingsConfig.isSetSchemaRegistry() )
      {
         settingsConfig.addNewSchemaRegistry();
      }

      if( settingsConfig.getPublishProperties() == null )
      {
         settingsConfig.addNewPublishProperties();
      }

      // Defaults are written only when the subscribe section itself is missing. An existing entry
      // with subscribe properties keeps its stored close condition and limits.
      if( settingsConfig.getSubscribeProperties() == null )
      {
         settingsConfig.addNewSubscribeProperties();
         settingsConfig.setCloseConditionType( DEFAULT_CLOSE_CONDITION_TYPE );
         settingsConfig.setMaxIdleTime( DEFAULT_MAX_IDLE_TIME );
         settingsConfig.setMaxMessagesReceived( DEFAULT_MAX_MESSAGES_RECEIVED );
         settingsConfig.setMaxRunTime( DEFAULT_MAX_RUN_TIME );
      }
   }

   /**
    * Scans the entries linearly and returns the first whose id matches, or null when none does.
    */
   private KafkaConnectionSettingsConfig findSettings( KafkaConnectionSettingsContainerConfig settingsContainerConfig,
         String settingsId )
   {
      for( KafkaConnectionSettingsConfig config : settingsContainerConfig.getConnectionSettingsList() )
      {
         if( StringUtils.sameString( settingsId, config.getId() ) )
         {
            return config;
         }
      }
      return null;
   }

   private KafkaConnectionSettingsConfig createNewSettings( KafkaConnectionSettingsContainerConfig settingsContainerConfig )
   {
      // The entry is appended to the container before it gets its id, so it is already part of the
      // project when returned.
      KafkaConnectionSettingsConfig newSettings = settingsContainerConfig.addNewConnectionSettings();
      String settingsId = UUID.randomUUID().toString();
      newSettings.setId( settingsId );
      return newSettings;
   }

   @Override
   public KafkaCommonConnectionSettings.SettingsType getSettingsType()
   {
      // Reported as BOTH because one stored entry carries both publish and subscribe properties.
      return KafkaCommonConnectionSettings.SettingsType.BOTH;
   }

   @Override
   public String getSchemaRegistryUrl()
   {
      // The constructor guarantees a schema-registry element exists, so this dereference does not
      // hit a missing section.
      return settingsConfig.getSchemaRegistry().getUrl();
   }

   @Override
   public void setSchemaRegistryUrl( String schemaRegistryUrl )
   {
      settingsConfig.getSchemaRegistry().setUrl( schemaRegistryUrl );
   }

   @Override
   public String getSchemaRegistryAuthProfile()
   {
      return settingsConfig.getSchemaRegistry().getAuthProfile();
   }

   @Override
   public void setSchemaRegistryAuthProfile( String schemaRegistryAuthProfile )
   {
      settingsConfig.getSchemaRegistry().setAuthProfile( schemaRegistryAuthProfile );
   }

   @Override
   public PropertiesTypeConfig getSubscribeConnectionProperties()
   {
      return settingsConfig.getSubscribeProperties();
   }

   @Override
   public PropertiesTypeConfig getPublishConnectionProperties()
   {
      return settingsConfig.getPublishProperties();
   }

   @Override
   public KafkaSubscribeCloseConditionTypeConfig.Enum getCloseConditionType()
   {
      return settingsConfig.getCloseConditionType();
   }

   @Override
   public void setCloseConditionType( KafkaSubscribeCloseConditionTypeConfig.Enum closeConditionType )
   {
      settingsConfig.setCloseConditionType( closeConditionType );
   }

   @Override
   public int getMaxIdleTime()
   {
      return settingsConfig.getMaxIdleTime();
   }

   @Override
   public void setMaxIdleTime( int maxIdleTime )
   {
      settingsConfig.setMaxIdleTime( maxIdleTime );
   }

   @Override
   public int getMaxMessagesReceived()
   {
      return settingsConfig.getMaxMessagesReceived();
   }

   @Override
   public void setMaxMessagesReceived( int maxMessagesReceived )
   {
      settingsConfig.setMaxMessagesReceived( maxMessagesReceived );
   }

   @Override
   public int getMaxRunTime()
   {
      return settingsConfig.getMaxRunTime();
   }

   @Override
   public void setMaxRunTime( int maxRunTime )
   {
      settingsConfig.setMaxRunTime( maxRunTime );
   }

   @Override
   public boolean showConfluentSettings()
   {
      return true;
   }
}
