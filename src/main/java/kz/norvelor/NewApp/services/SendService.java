/*
 * Reads pending send items from the task repository and, after a send attempt, writes each task's
 * status back: its own status when isSended is true, otherwise 2.
 */
package kz.norvelor.NewApp.services;

import java.util.List;

import kz.norvelor.NewApp.Settings;
import kz.norvelor.NewApp.entities.SendItem;

public class SendService {

    /**
     * isSended is a Boolean unboxed in the loop, so a null argument throws on the first item; an
     * empty list does nothing.
     */
    public static void markSended(List<SendItem> sendItems, Boolean isSended) {
        for(SendItem item : sendItems){
            Settings.ITaskRepository.updateStatus(item.getTaskId(), isSended ? item.getStatus() : 2);
        }
    }
    public List<SendItem> getData4Send() {
        return Settings.ITaskRepository.getData4Send();
    }

}
