/*
 * Saves a task by updating it when its id already exists in the repository and adding it
 * otherwise, so saving twice updates instead of duplicating.
 */
package kz.norvelor.NewApp.services;

import kz.norvelor.NewApp.Settings;
import kz.norvelor.NewApp.entities.Task;

public class TaskService {

    private boolean isExistTaskId(Object taskId) {
        return Settings.ITaskRepository.isExistTaskId(taskId);
    }

    public void upsertTask(Task task) {
        if (isExistTaskId(task.getTaskId()))
            Settings.ITaskRepository.updateTask(task);
        else
            Settings.ITaskRepository.addTask(task);
    }

}
