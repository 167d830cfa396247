/*
 * Shows the signed-in user's saved payment cards and lets them add, delete or set one. onCreate
 * binds views and calls intUI, which builds the add-card Dialog and then calls intList; intList
 * fetches the cards with the Authentication token and fills the list through loadListCreditCard.
 * Adding checks the dialog fields, gets a Stripe token for the card and posts it to the server,
 * then reloads the list. The adapter's ShareClicked callback drives the delete and set requests.
 * Each request shows and hides the rrloadInfoPay overlay, and rrNocontentList is shown when a
 * fetch or delete leaves no cards.
 */
package com.fenvedor.postcron.view.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.fenvedor.postcron.PostcronApplication;
import com.fenvedor.postcron.R;
import com.fenvedor.postcron.network.ApiCallBack;
import com.fenvedor.postcron.network.authentication.Authentication;
import com.fenvedor.postcron.network.factory.DataSourceFactory;
import com.fenvedor.postcron.network.model.CreditCards;
import com.fenvedor.postcron.network.model.ErrorApi;
import com.fenvedor.postcron.network.model.Errors;
import com.fenvedor.postcron.network.model.ResultCreditCards;
import com.fenvedor.postcron.util.RockBoxListView;
import com.fenvedor.postcron.view.adapters.ItemCreditCardAdapter;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import java.util.List;

public class CeditCardsActivity extends AppCompatActivity implements ItemCreditCardAdapter.OnShareClickedListener {
    @BindView(R.id.listcard)
    RockBoxListView listcard;
    @BindView(R.id.rrloadInfoPay)
    RelativeLayout rrloadInfoPay;
    @BindView(R.id.rrNocontentList)
    RelativeLayout rrNocontentList;

    /**
     * Add-card dialog and its inputs, created once in intUI and reused each time the add row is
     * tapped; the fields are cleared only after the server accepts a card.
     */
    Dialog dialog;
    EditText editMM;
    EditText editYYYY;
    EditText editCVC;
    ImageView closeDialogCreditCard;
    Button btnAddCreditCard;
    EditText editTextYourCard;
    private final String TAG = CeditCardsActivity.class.getSimpleName();
    /**
     * Cards from the latest list fetch; the adapter is built from this list, and ShareClicked
     * indexes into it by position.
     */
    private List<ResultCreditCards> resultCreditCardses;
    private ItemCreditCardAdapter itemCreditCardAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cedit_cards);
        ButterKnife.bind(this);
        // Views must be bound before intUI runs, because its fetch callbacks use the bound overlay
        // and list.
        PostcronApplication.setContext(this);
        intUI();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @OnClick(R.id.imageButtonBackCC)
    public void imageButtonBackCC(View v) {
        onBackPressed();
    }

    @OnClick(R.id.relativeLayoutAddCreditCard)
    public void relativeLayoutAddCreditCard(View v) {
        // Reopens the dialog built in intUI, keeping any text left in its fields.
        dialog.show();
    }


    public void addCreditCard() {
        String nCard = editTextYourCard.getText().toString();
        String eMM = editMM.getText().toString();
        String eYYYY = editYYYY.getText().toString();
        String eCVC = editCVC.getText().toString();
        // All four fields must be non-empty, or only a toast is shown. The card number is checked
        // before the CVC, so at most one error toast appears per tap.
        if (!nCard.equals("") && !eMM.equals("") && !eYYYY.equals("") && !eCVC.equals("") ) {

            // Month and year are parsed as plain integers, so "07" becomes 7, and the year is
            // passed as typed, e.g. "25" stays 25.
            Integer cardMM = Integer.valueOf(editMM.getText().toString());
            Integer cardYYYY = Integer.valueOf(editYYYY.getText().toString());

            Card card = new Card(nCard.trim(), cardMM, cardYYYY, eCVC);

            boolean vcard = card.validateCard();
            if ( vcard == false) {
                Toast toast = Toast.makeText(this, getString(R.string.card_number_is_invalid), Toast.LENGTH_SHORT);
                toast.show();

            } else {
                vcard =card.validateCVC();
                if(vcard == false) {
                    Toast toast = Toast.makeText(this, getString(R.string.card_cvc_is_invalid), Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    // The overlay stays up until the Stripe callback or the server call ends. The
                    // try block catches only errors raised while starting the request, not
                    // failures reported later to onError.
                    rrloadInfoPay.setVisibility(View.VISIBLE);
                    try {
                        Stripe stripe = new Stripe(this, getString(R.string.stripe_key));

                        // createToken runs asynchronously. On success the token goes to the
                        // private addCreditCard(Token) overload; on error showIvalidCard hides the
                        // overlay and shows the message.
                        stripe.createToken(card, new TokenCallback() {

                            @Override
                            public void onSuccess(Token token) {
                                Log.d(TAG, "Token" + token);
                                addCreditCard(token);
                            }

                            @Override
                            public void onError(Exception error) {
                                showIvalidCard(error);
                                Log.d(TAG, "Error Strike" + error.getLocalizedMessage());
                            }

                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }



        } else {
            Toast toast = Toast.makeText(this, getString(R.string.you_must_complete_all_the_fields_in_order_to_continue), Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Hides the overlay and shows the Stripe exception's message in the generic dialog, whose OK
     * button closes it.
     */
    private void showIvalidCard(Exception error) {
        rrloadInfoPay.setVisibility(View.GONE);
        final MaterialDialog dialog = new MaterialDialog.Builder(CeditCardsActivity.this)
                .customView(R.layout.dialog_generic, true)
                .build();
        dialog.show();

        TextView textViewDialog = (TextView) dialog.getCustomView().findViewById(R.id.textViewDialog);
        textViewDialog.setText(error.getMessage());


        Button buttonCameraOK = (Button) dialog.getCustomView().findViewById(R.id.buttonCameraOK);
        buttonCameraOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * Same dialog as showIvalidCard, but it shows the given text and leaves the overlay alone;
     * callers hide the overlay first.
     */
    private void showDialog(String info) {

        final MaterialDialog dialog = new MaterialDialog.Builder(CeditCardsActivity.this)
                .customView(R.layout.dialog_generic, true)
                .build();
        dialog.show();

        TextView textViewDialog = (TextView) dialog.getCustomView().findViewById(R.id.textViewDialog);
        textViewDialog.setText(info);


        Button buttonCameraOK = (Button) dialog.getCustomView().findViewById(R.id.buttonCameraOK);
        buttonCameraOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }


    private void addCreditCard(Token token) {
        // Builds the JSON body by concatenation, e.g. a token id tok_abc gives
        // {"token":"tok_abc"}.
        String body = "{\"token\":\"" + token.getId() + "\"}";
        DataSourceFactory.getInstance().addPaymentsCreditCard(body, Authentication.getInstance().getToken(), new ApiCallBack() {
            @Override
            public void success(Object result) {
                // On success the dialog fields are cleared and the list is fetched again, so the
                // new card appears from the server's copy rather than being added locally.
                rrloadInfoPay.setVisibility(View.GONE);
                editTextYourCard.setText("");
                editMM.setText("");
                editYYYY.setText("");
                editCVC.setText("");
               intList();

            }

            @Override
            public void failure(Object result) {
                Log.e(TAG, "Error addCreditCard: " + result.toString());
                rrloadInfoPay.setVisibility(View.GONE);
                Gson gson = new GsonBuilder()
                        .create();
                try {
                    // The error body is expected to match ErrorApi. Text that is not JSON falls
                    // through to showing the raw message below; a body without errors gets the
                    // generic message.
                    ErrorApi errorApi = gson.fromJson(result.toString(), ErrorApi.class);
                    Errors errors = errorApi != null ? errorApi.getErrors() : null;
                    showDialog(errors != null ? "Code: " + errors.getCode() + " - " + errors.getMessage() : getString(R.string.error_generic));

                } catch (JsonSyntaxException ex) {
                    showDialog(result.toString());
                }

            }
        });

    }


    private void intUI() {
        // The dialog is created and filled once. Its views are looked up in the dialog, not in the
        // activity layout, because they live in dialog_credit_card.
        dialog = new Dialog(this, R.style.com_facebook_auth_dialog);
        dialog.setContentView(R.layout.dialog_credit_card);

        editTextYourCard = (EditText) dialog.findViewById(R.id.editTextYourCard);
        // Formatting is attached only to the number field; the month, year and CVC fields are read
        // as typed.
        editTextYourCard.addTextChangedListener(new CreditCardNumberFormattingTextWatcher());

        editMM = (EditText) dialog.findViewById(R.id.editMM);

        editYYYY = (EditText) dialog.findViewById(R.id.editYYYY);

        editCVC = (EditText) dialog.findViewById(R.id.editCVC);

        closeDialogCreditCard = (ImageView) dialog.findViewById(R.id.closeDialogCreditCard);
        closeDialogCreditCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        btnAddCreditCard = (Button) dialog.findViewById(R.id.btnAddCreditCard);
        btnAddCreditCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               addCreditCard();
            }
        });
        // Starts the first card fetch as soon as the UI is built.
        intList();
    }

    private void intList() {
        rrloadInfoPay.setVisibility(View.VISIBLE);
        DataSourceFactory.getInstance().getPaymentsCreditCard(Authentication.getInstance().getToken(), new ApiCallBack() {
            @Override
            public void success(Object result) {
                Gson gson = new GsonBuilder()
                        .create();
                // The response text is parsed into CreditCards and its result list replaces the
                // field. The list size decides whether the list or the no-content panel is shown.
                CreditCards creditCards = gson.fromJson(result.toString(), CreditCards.class);
                resultCreditCardses = creditCards.getResult();
                rrloadInfoPay.setVisibility(View.GONE);
                if (resultCreditCardses.size()>0){
                    // Each non-empty fetch builds a fresh adapter over the new list.
                    loadListCreditCard(resultCreditCardses);
                    rrNocontentList.setVisibility(View.GONE);

                } else {
                    rrNocontentList.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void failure(Object result) {
                // On failure the overlay is hidden and the error is logged; the list keeps
                // whatever it showed before.
                rrloadInfoPay.setVisibility(View.GONE);
                Log.e(TAG, "Error Credit CarD: " + result.toString());
            }
        });
    }




    private void loadListCreditCard(List<ResultCreditCards> resultCreditCardses) {
        itemCreditCardAdapter = new ItemCreditCardAdapter(CeditCardsActivity.this, resultCreditCardses);
        // The activity receives the adapter's item actions through ShareClicked.
        itemCreditCardAdapter.setOnShareClickedListener(this);
        listcard.setDividerHeight(0);
        listcard.setDivider(null);
        listcard.setAdapter(itemCreditCardAdapter);
    }


    @Override
    public void ShareClicked(final int type, final int index) {
        // The overlay is shown for every action. The delete branch hides it again at once and
        // shows it only after the user confirms.
        rrloadInfoPay.setVisibility(View.VISIBLE);
        if (type == ItemCreditCardAdapter.DELETECREDITCARD) {
            rrloadInfoPay.setVisibility(View.GONE);
            final MaterialDialog dialog = new MaterialDialog.Builder(CeditCardsActivity.this)
                    .customView(R.layout.dialog_confirm, true)
                    .build();
            dialog.show();
            TextView textViewConfirm = (TextView) dialog.getCustomView().findViewById(R.id.textViewConfirm);
            textViewConfirm.setText(R.string.would_you_like_to_delete_this_credit_card);
            Button buttonConfirmCancel = (Button) dialog.getCustomView().findViewById(R.id.buttonConfirmCancel);
            buttonConfirmCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            Button buttonConfirmOK = (Button) dialog.getCustomView().findViewById(R.id.buttonConfirmOK);

            buttonConfirmOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    rrloadInfoPay.setVisibility(View.VISIBLE);
                    // index is the position captured when the item was tapped. It is used both to
                    // look up the card id here and to remove that row when the delete succeeds.
                    DataSourceFactory.getInstance().deletePaymentsCreditCard(resultCreditCardses.get(index).getId().toString(), Authentication.getInstance().getToken(), new ApiCallBack() {
                        @Override
                        public void success(Object result) {
                            resultCreditCardses.remove(index);
                            // The row is removed locally instead of refetching, and the no-content
                            // panel is toggled from the remaining count; e.g. deleting the only
                            // card leaves zero and shows the panel.
                            itemCreditCardAdapter.notifyDataSetChanged();
                            rrloadInfoPay.setVisibility(View.GONE);
                            if (resultCreditCardses.size()>0){

                                rrNocontentList.setVisibility(View.GONE);

                            } else {
                                rrNocontentList.setVisibility(View.VISIBLE);

                            }
                        }

                        @Override
                        public void failure(Object result) {
                            rrloadInfoPay.setVisibility(View.GONE);
                            Log.e(TAG, "Error DELETECREDITCARD: " + result.toString());
                        }
                    });
                }
            });
        } else if (type == ItemCreditCardAdapter.SETCREDITCARD) {
            // The set request passes true with the card id, and on success the whole list is
            // refetched so every row reflects the server's state.
            DataSourceFactory.getInstance().editPaymentsCreditCard(resultCreditCardses.get(index).getId().toString(), Authentication.getInstance().getToken(), true, new ApiCallBack() {
                @Override
                public void success(Object result) {
                    rrloadInfoPay.setVisibility(View.GONE);
                    intList();
                }

                @Override
                public void failure(Object result) {
                    rrloadInfoPay.setVisibility(View.GONE);
                    Log.e(TAG, "error SETCREDITCARD: " + result.toString());
                }
            });
        }

    }

    // Inserts a space after every group of four characters in the card number.
    public static class CreditCardNumberFormattingTextWatcher implements TextWatcher {
        /**
         * Guards against re-entry: each insert below changes the text and fires afterTextChanged
         * again, which returns at once while lock is set.
         */
        private boolean lock;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Text longer than 16 characters is left untouched, so formatting stops once that
            // length is passed.
            if (lock || s.length() > 16) {
                return;
            }
            lock = true;
            // Spaces belong at indexes 4, 9, 14 and so on; e.g. typing a fifth digit into 12345
            // inserts a space at index 4, giving 1234 5. Recomputing s.length() on each pass
            // accounts for the inserted characters.
            for (int i = 4; i < s.length(); i += 5) {
                if (s.toString().charAt(i) != ' ') {
                    s.insert(i, " ");
                }
            }
            lock = false;
        }
    }
}
