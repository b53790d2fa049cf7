/*
 * Puts an optional biometric check in front of a flow and keeps the user's choice in the app
 * preferences. configBiometria must run first: it asks BiometricManager whether weak biometrics
 * can be used and sets executor and promptInfo only on success, leaving both null otherwise.
 * verificarUsoBiometria then takes a non-null promptInfo as the sign that biometrics are
 * available. Depending on the useBiometric preference, it asks the user, shows the prompt through
 * apresentarDialogoBiometria or calls the callback at once. On the prompt path the callback runs
 * only after a successful authentication.
 */
package br.gov.miterio.receita.mei.util;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import br.gov.miterio.receita.mei.R;
import br.gov.miterio.receita.mei.ui.MEIApplication;

import java.util.concurrent.Executor;

/**
 * Classe responsável pelo gerenciamento da autenticação biométrica no aplicativo.
 * Fornece métodos para configurar, verificar e apresentar o diálogo de autenticação biométrica.
 */

public class Biometria {
    /**
     * Called once authentication succeeds; verificarUsoBiometria adapts a
     * BiometricActivationCallback to it with a method reference.
     */
    public interface BiometricSuccessCallback
    {
        void onSuccess();
    }

    // Interface para a callback que será chamada após a resposta do usuário sobre o uso da biometria.
    public interface BiometricActivationCallback {
        void afterUserResponse();
    }

    public static final String TAG = "Biometria";
    /**
     * Set by configBiometria to the main-thread executor, so the prompt callbacks run on the UI
     * thread where Toasts can be shown; null when biometrics are unavailable.
     */
    public Executor executor;
    public final AppCompatActivity activity;
    /**
     * Non-null only after configBiometria found weak biometrics usable; verificarUsoBiometria
     * treats null as a device without biometrics.
     */
    public BiometricPrompt.PromptInfo promptInfo;
    /**
     * Construtor para a classe Biometria.
     *
     * @param activity A atividade onde a biometria será aplicada.
     */
    public Biometria(AppCompatActivity activity) {
        this.activity=activity;
    }

    /**
     * Builds a new BiometricPrompt on each call. Errors and failed matches only show a Toast, so
     * callback runs only from onAuthenticationSucceeded.
     */
    public void apresentarDialogoBiometria(@NonNull BiometricPrompt.PromptInfo info, @NonNull BiometricSuccessCallback callback)
    {

        BiometricPrompt biometricPrompt = new BiometricPrompt(
                activity,
                executor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode,
                                              @NonNull CharSequence errString) {
                // An error ends the prompt without the callback. When errString equals the cancel
                // text, the Toast is skipped; the negative button set in configBiometria uses that
                // same string.
                super.onAuthenticationError(errorCode, errString);

                // Ignorar o erro quando a mensagem for a do botão cancelar
                if (!activity.getString(R.string.button_cancelar).equals(errString.toString())) {
                    // Se não corresponder, apresente o erro
                    Toast.makeText(activity.getApplicationContext(),
                            errString, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onAuthenticationSucceeded(
                    @NonNull BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                Toast.makeText(activity.getApplicationContext(),activity.getString(R.string.verificacaoBiometricaSucesso),
                        Toast.LENGTH_SHORT).show();
                // The only point where the caller's flow resumes on the prompt path.
                callback.onSuccess();
            }

            @Override
            public void onAuthenticationFailed() {
                // Called when a biometric is read but not recognized; the prompt stays open for
                // another try, so only a Toast is shown.
                super.onAuthenticationFailed();
                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.verificacaoBiometricaFalha),
                        Toast.LENGTH_SHORT).show();
            }
        });
        biometricPrompt.authenticate(info);
    }

    // Este método realiza a configuração inicial para a autenticação biométrica.
    public void configBiometria() {
        BiometricManager biometricManager = BiometricManager.from(activity);
        // BIOMETRIC_WEAK matches the authenticators set on promptInfo below, so the check and the
        // prompt agree.
        int canAuthenticate = biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK);

        switch (canAuthenticate) {
            case BiometricManager.BIOMETRIC_SUCCESS:
                Log.d(TAG, "App can authenticate using biometrics.");
                executor = ContextCompat.getMainExecutor(activity);
                // The builder requires negative button text when device credentials are not
                // allowed; onAuthenticationError compares against this same text.
                promptInfo = new BiometricPrompt.PromptInfo.Builder()
                        .setTitle(activity.getString(R.string.promptTitleBiometria))
                        .setSubtitle(activity.getString(R.string.promptTextBiometria))
                        .setNegativeButtonText(activity.getString(R.string.button_cancelar))
                        .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_WEAK)
                        .build();
                break;

            // Each failure case logs and clears both fields, so a later call also undoes an
            // earlier successful setup.
            case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                Log.e(TAG, "Biometric features are currently unavailable.");
                executor = null;
                promptInfo = null;
                break;

            case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                Log.e(TAG, "No biometric features available on this device.");
                executor = null;
                promptInfo = null;
                break;

            case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                Log.e(TAG, "User didn't register any biometric data on the device.");
                executor = null;
                promptInfo = null;
                break;

            case BiometricManager.BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED:
                Log.e(TAG, "Biometrics hardware requires a security update");
                executor = null;
                promptInfo = null;
                break;

            case BiometricManager.BIOMETRIC_ERROR_UNSUPPORTED:
                Log.e(TAG, "Biometrics hardware doesn't support current biometric options");
                executor = null;
                promptInfo = null;
                break;

            case BiometricManager.BIOMETRIC_STATUS_UNKNOWN:
                Log.e(TAG, "Unknown error accessing biometric sensor");
                executor = null;
                promptInfo = null;
                break;

            default:
                Log.e(TAG, "Error not listening");
                executor = null;
                promptInfo = null;
                break;
        }
    }


    public BiometricPrompt.PromptInfo getPromptInfo()
    {
        return promptInfo;
    }

    /**
     * Must follow configBiometria, or promptInfo is null and the callback runs at once. With
     * biometrics and no stored choice, a dialog asks: Yes stores true and prompts, No stores false
     * and continues. Later calls use the stored value without asking.
     */
    public void verificarUsoBiometria(BiometricActivationCallback callback) {
        SharedPreferences preferences = MEIApplication.getPreferences();
        // The key's presence decides whether the user already answered, since getBoolean alone
        // cannot tell a stored false from a missing key.
        boolean biometricKeyExists = preferences.contains("useBiometric"); // Verifica se a chave existe

        // Se o promptInfo não for nulo, o aparelho tem biometria
        if (promptInfo != null) {
            if (!biometricKeyExists) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(activity.getString(R.string.alertDialogTitle));
                builder.setPositiveButton(activity.getString(R.string.alertDialogSimButton), (dialog, which) -> onUseBiometricConfirmed(preferences, callback, dialog, which));
                builder.setNegativeButton(activity.getString(R.string.alertDialogNaoButton),
                        (dialog, which) -> {
                            // Salvar a escolha do usuário nas preferências compartilhadas
                            preferences.edit().putBoolean("useBiometric", false).apply();
                            // Continues only after false is stored, so the question is not asked
                            // again.
                            callback.afterUserResponse();
                        });
                builder.setMessage(activity.getString(R.string.alertDialogBiometria));
                AlertDialog dialog = builder.create();
                dialog.show();
            } else {
                boolean useBiometric = preferences.getBoolean("useBiometric", false);
                if (useBiometric) {
                    // Apresentar a biometria
                    apresentarDialogoBiometria(promptInfo, callback::afterUserResponse);
                } else {
                    // Usuário optou por não usar biometria, continuar fluxo normal
                    callback.afterUserResponse();
                }
            }
        } else {
            // O aparelho não suporta biometria, continuar fluxo normal
            callback.afterUserResponse();
        }
    }

    /**
     * apply updates the preferences in memory at once and writes to disk later, so the stored true
     * is visible before the prompt shows.
     */
    public final void onUseBiometricConfirmed(SharedPreferences preferences, Biometria.BiometricActivationCallback callback, DialogInterface dialog, int which) {
        // Salvar a escolha do usuário nas preferências compartilhadas
        preferences.edit().putBoolean("useBiometric", true).apply();
        apresentarDialogoBiometria(promptInfo, callback::afterUserResponse);
    }


}
