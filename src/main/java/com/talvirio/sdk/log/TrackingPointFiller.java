/*
 * Copies VAST-style tracking URL lists from a map keyed by event name onto the matching setters of
 * a VideoAdEntity. Each key in the map is matched exactly, including case, against eighteen event
 * names, and that key's list is passed to the setter. Keys that do not match any name are ignored.
 * A null or empty map returns at once and leaves the entity untouched, and the entity has to be
 * non-null whenever the map holds entries.
 */
package com.talvirio.sdk.log;

import com.talvirio.sdk.ads.entity.VideoAdEntity;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class TrackingPointFiller {
  public static void fillTrackingPoints(VideoAdEntity entity, Map<String, ArrayList<String>> trackingMap) {
    if (trackingMap == null || trackingMap.size() == 0) {
      return;
    }
    Set<String> trackingKeys = trackingMap.keySet();
    // The map's iteration order does not matter, because each key writes its own field.
    for (String trackingKey : trackingKeys) {
      switch (trackingKey) {
        case "start":
          // The list object from the map is handed to the setter as it is.
          entity.setStartPoint(trackingMap.get(trackingKey));
          break;
        case "skip":
          entity.setSkipPoint(trackingMap.get(trackingKey));
          break;
        case "engagedView":
          entity.setEngagedViewPoint(trackingMap.get(trackingKey));
          break;
        case "close":
          entity.setClosePoint(trackingMap.get(trackingKey));
          break;
        case "midpoint":
          entity.setMidPoint(trackingMap.get(trackingKey));
          break;
        case "firstQuartile":
          entity.setFirstQuartilePoint(trackingMap.get(trackingKey));
          break;
        case "thirdQuartile":
          entity.setThirdQuartilePoint(trackingMap.get(trackingKey));
          break;
        case "complete":
          entity.setCompletePoint(trackingMap.get(trackingKey));
          break;
        case "mute":
          entity.setMutePoint(trackingMap.get(trackingKey));
          break;
        case "unmute":
          entity.setUnmutePoint(trackingMap.get(trackingKey));
          break;
        case "creativeView":
          entity.setCreativeViewPoint(trackingMap.get(trackingKey));
          break;
        case "pause":
          entity.setPausePoint(trackingMap.get(trackingKey));
          break;
        case "rewind":
          entity.setRewindPoint(trackingMap.get(trackingKey));
          break;
        case "resume":
          entity.setResumePoint(trackingMap.get(trackingKey));
          break;
        case "fullscreen":
          entity.setFullscreenPoint(trackingMap.get(trackingKey));
          break;
        case "expand":
          entity.setExpandPoint(trackingMap.get(trackingKey));
          break;
        case "collapse":
          entity.setCollapsePoint(trackingMap.get(trackingKey));
          break;
        case "acceptInvitation":
          entity.setAcceptInvitationPoint(trackingMap.get(trackingKey));
          break;
        // Unrecognized event names drop through without touching the entity.
        default:
          break;
      }
    }
  }
}
