/*
 * Resolves the controller chosen on the login screen and, on success, signs in with it.
 * doInBackground looks the id up in the local repository, falls back to the server when nothing is
 * stored and the device is online, and wraps the outcome in a ProgressResult. onPostExecute then
 * either toasts an error or makes the controller current and remembers its id in preferences.
 * Online it then starts UpdateEntryTask; offline it saves a new controller and opens
 * ZoneListActivity. The modal dialog shown in onPreExecute is dismissed in onPostExecute or
 * onCancelled.
 */
package kz.norvelor.NewApp.async;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import kz.norvelor.NewApp.R;
import kz.norvelor.NewApp.activities.AuthActivity;
import kz.norvelor.NewApp.activities.ZoneListActivity;
import kz.norvelor.NewApp.async.core.ProgressResult;
import kz.norvelor.NewApp.core.MyApplication;
import kz.norvelor.NewApp.core.exceptions.ControllerNotFoundException;
import kz.norvelor.NewApp.core.utils.ToastUtil;
import kz.norvelor.NewApp.db.ControllerRepository;
import kz.norvelor.NewApp.entities.Controller;
import kz.norvelor.NewApp.services.request.RequestHelper;

public class AuthAsyncTask extends AsyncTask<Void, Void, ProgressResult> {
    private AuthActivity _context;
    private int _controllerId;
    /**
     * Assigned in doInBackground and read in onPostExecute, so it carries the controller from the
     * worker thread to the UI thread; it stays null when neither source yields one.
     */
    private Controller _controller;
    private ProgressDialog _progress;
    
    public AuthAsyncTask(AuthActivity activity, int controllerId) {
        _context = activity;
        _controllerId = controllerId;
    }
    
    protected void onPreExecute() {
        if (_progress == null) {
            _progress = new ProgressDialog(_context);
        }
        
        _progress.setMessage(_context.getString(R.string.please_wait));
        // Back-button dismissal is blocked, so the dialog closes only through onPostExecute or
        // onCancelled.
        _progress.setCancelable(false);
        _progress.show();
    }
    
    @Override
    protected void onCancelled() {
        super.onCancelled();
        
        if (_progress != null)
            _progress.dismiss();
    }
    
    @Override
    protected ProgressResult doInBackground(Void... voids) {
        if (isCancelled()) {
            // Returns an error result carrying the canceled text instead of touching the
            // repository or network.
            return new ProgressResult(true, _context.getString(R.string.canceled));
        }
    
        ProgressResult progressResult = null;
        boolean isOnline = RequestHelper.isOnline(_context);
        
        // получаем контролера
       _controller = ControllerRepository.getController(_controllerId);
        // Four cases follow. Not stored and online fetches from the server. Stored and online
        // succeeds with no message. Stored and offline succeeds with a no-internet note. Not
        // stored and offline matches no branch and leaves the result null.
        if (_controller == null && isOnline) {
            
            // если его нет, в памяти, значит тащим контролера с сервера
            try {
                // если контролера на сервере нет, то бросит исключение
                _controller = ControllerRepository.getControllerFromServer(_controllerId);
                // Marks the server copy as new, so the offline branch of onPostExecute knows it
                // must be inserted into the local database.
                _controller.setNew(true);
                progressResult = new ProgressResult(false);
            } catch (ControllerNotFoundException exception) {
                String message = _context.getString(R.string.no_such_controller);
                Log.e("NORVELOR", message + "." + exception.getMessage(), exception);
                progressResult = new ProgressResult(true, message);
            } catch (Exception exception) {
                String message = _context.getString(R.string.unable_to_get_the_controller_from_the_server);
                Log.e("NORVELOR", message + " " + exception.getMessage(), exception);
                progressResult = new ProgressResult(true, message);
            }
        } else if (_controller != null && isOnline) {
            progressResult = new ProgressResult(false);
        } else if (_controller != null) {
            // The message is informational only: hasError is false, so onPostExecute still
            // proceeds to an offline login.
            progressResult = new ProgressResult(false, _context.getString(R.string.no_Internet));
        }
        
        return progressResult;
    }
    
    @Override
    protected void onPostExecute(ProgressResult result) {
        super.onPostExecute(result);
        
        if (_progress != null) {
            _progress.dismiss();
        }
        
        // A null result means the controller is neither stored locally nor reachable offline.
        if (result == null) {
            ToastUtil.showText(
                _context.getApplicationContext(), _context.getString(R.string.network_disabled)
            );
        } else if (result != null && result.hasError()) {
            ToastUtil.showText(_context.getApplicationContext(), result.getMessage());
        } else if (!result.hasError() && !_controller.isEmpty()) {
            MyApplication.setCurrentController(_controller);
            
            // сохраняем последнего успешно вошедшего пользователя
            MyApplication.getEditor().putInt("ControllerId", _controller.getControllerId());
            MyApplication.getEditor().apply();
            
            // Connectivity is checked again because it may have changed since doInBackground ran.
            if (RequestHelper.isOnline(_context)) {
                // вход с онлайн загрузкой
                new UpdateEntryTask(_context).execute();
            }
            else {
                // вход без онлайн загрузки
                // нового контролера сохраняем в базе
                if (MyApplication.getCurrentController().isNew()) {
                    // Only a controller fetched from the server is inserted, and the flag is
                    // cleared afterwards so it is not inserted twice.
                    ControllerRepository.addController((MyApplication.getCurrentController()));
                    MyApplication.getCurrentController().setNew(false);
                }
    
                // переходим на следующий экран не дожидаясь загрузки данных c сервера
                Intent in = new Intent(_context, ZoneListActivity.class);
                _context.startActivity(in);
                // Finishing removes the login screen from the back stack.
                _context.finish();
            }
        }
    }
}
