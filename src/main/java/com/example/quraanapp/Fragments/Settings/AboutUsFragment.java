/*
 * Builds an about screen: onCreateView inflates the layout, points the logo, website, social icons
 * and contact button at this fragment's single onClick dispatcher, and fills in the author and
 * mushaf counts from the default Realm plus the installed version name. Each tap opens an external
 * target through an ACTION_VIEW or ACTION_SENDTO intent. The logo, website and social taps catch a
 * failed launch and show a toast instead of crashing. The rating bar ignores rating input and
 * sends the user to the store listing when the finger lifts. While resumed, the fragment hides the
 * host activity's bottom bar and shows it again on stop, so the host must implement ShowBottomBar.
 */
package com.example.quraanapp.Fragments.Settings;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.example.quraanapp.Interfaces.ShowBottomBar;
import com.example.quraanapp.Model.Realm.Auther;
import com.example.quraanapp.Model.Realm.Mushaf;
import com.example.quraanapp.R;
import com.example.quraanapp.Utils.AppConfig;
import com.example.quraanapp.Utils.Utils;

import io.realm.Realm;
import io.realm.RealmResults;

public class AboutUsFragment extends Fragment implements View.OnClickListener {


    private TextView textViewVersion;
    private TextView textViewWebsite;
    private TextView textViewAuthorsCount;
    private TextView textViewMushafsCount;
    private ImageView imageViewLogo;
    private Button contactUs;
    private ImageView facebook;
    private ImageView twitter;
    private ImageView instagram;
    private ImageView youtube;
    private RatingBar ratingBar;

    public AboutUsFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_about_us, container, false);

        textViewVersion = view.findViewById(R.id.tv_version);
        textViewWebsite = view.findViewById(R.id.tv_website);
        textViewAuthorsCount = view.findViewById(R.id.tv_authors_count);
        textViewMushafsCount = view.findViewById(R.id.tv_mushafs_count);
        imageViewLogo = view.findViewById(R.id.iv_logo);
        facebook = view.findViewById(R.id.facebook);
        twitter = view.findViewById(R.id.twitter);
        instagram = view.findViewById(R.id.instagram);
        youtube = view.findViewById(R.id.youtube);
        ratingBar = view.findViewById(R.id.ratingBar);
        contactUs = view.findViewById(R.id.contactUs);

        // Each view registered below goes to onClick, which dispatches by view id, so a newly
        // wired view also needs a matching case there.
        textViewWebsite.setOnClickListener(this);

        imageViewLogo.setOnClickListener(this);
        facebook.setOnClickListener(this);
        twitter.setOnClickListener(this);
        instagram.setOnClickListener(this);
        youtube.setOnClickListener(this);
        contactUs.setOnClickListener(this);

        // Both sizes are read and turned into text before realm.close() below, because
        // RealmResults cannot be used once their instance is closed.
        Realm realm = Realm.getDefaultInstance();
        RealmResults<Auther> autherList = realm.where(Auther.class).findAll();
        RealmResults<Mushaf> mushafList = realm.where(Mushaf.class).findAll();
        String countOfAuthors;
        String countOfMushafs;
        // Only the exact code "en" takes the English-number branch; every other selected language
        // goes through replaceToArabicNumbers.
        if (AppConfig.getInstance().getSelectedLanguage().equals("en")) {
            countOfAuthors = Utils.replaceToEnglishNumbers(String.valueOf(autherList.size()));
            countOfMushafs = Utils.replaceToEnglishNumbers(String.valueOf(mushafList.size()));
        } else {
            countOfAuthors = Utils.replaceToArabicNumbers(String.valueOf(autherList.size()));
            countOfMushafs = Utils.replaceToArabicNumbers(String.valueOf(mushafList.size()));
        }
        textViewAuthorsCount.setText(countOfAuthors);
        textViewMushafsCount.setText(countOfMushafs);
        realm.close();

        // Returning true consumes every touch, so the bar never changes its stars; the only effect
        // is opening the store once per gesture, on ACTION_UP.
        ratingBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    rateThisApp();
                }
                return true;
            }
        });


        // getActivity() is null when the fragment is detached; in that case, and on
        // NameNotFoundException, the version label keeps its layout text.
        if (getActivity() != null) {
            PackageManager manager = getActivity().getPackageManager();
            PackageInfo info = null;
            try {
                info = manager.getPackageInfo(
                        getActivity().getPackageName(), PackageManager.GET_ACTIVITIES);

                // versionName fills the placeholder of the version string resource.
                textViewVersion.setText(getString(R.string.version, info.versionName));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }


        return view;
    }

    /**
     * Runs on every resume, including a return from the browser or store. The cast throws
     * ClassCastException if the host does not implement ShowBottomBar.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((ShowBottomBar) getActivity()).showBottomBar(false);
    }

    /**
     * Paired with onResume: the bar comes back as soon as this screen stops being visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        ((ShowBottomBar) getActivity()).showBottomBar(true);
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            // The logo case has no body and falls through, so it opens the same site as the
            // website text.
            case R.id.iv_logo:
            case R.id.tv_website: {
                try {
                    // Any exception from startActivity, such as ActivityNotFoundException when no
                    // app handles the URL, becomes a short toast.
                    startActivity(new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse("https://www.app-site.example/")));
                } catch (Exception e) {
                    Toast.makeText(getActivity(),
                            getString(R.string.no_activity_found_to_handle_intent),
                            Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case R.id.facebook:
                facebookClicked();
                break;

            case R.id.twitter:
                twitterClicked();
                break;

            case R.id.instagram:
                instaClicked();
                break;

            case R.id.youtube:
                youtubeClicked();
                break;

            case R.id.contactUs: {
                contactUs();
            }
            break;

        }

    }

    /**
     * Same try-and-toast pattern as the YouTube and Twitter handlers; only the URL resource
     * differs.
     */
    private void instaClicked() {
        try {
            Intent instaIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(getString(R.string.url_instagram)));
            startActivity(instaIntent);
        } catch (Exception e) {
            Toast.makeText(getActivity(),
                    getString(R.string.no_activity_found_to_handle_intent), Toast.LENGTH_SHORT).show();
        }
    }

    private void youtubeClicked() {
        try {
            Intent youtubeIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(getString(R.string.url_youtube)));
            startActivity(youtubeIntent);
        } catch (Exception e) {
            Toast.makeText(getActivity(),
                    getString(R.string.no_activity_found_to_handle_intent), Toast.LENGTH_SHORT).show();
        }
    }

    private void twitterClicked() {
        try {
            Intent twitterIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(getString(R.string.url_twitter)));
            startActivity(twitterIntent);
        } catch (Exception e) {
            Toast.makeText(getActivity(),
                    getString(R.string.no_activity_found_to_handle_intent), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The URI depends on which Facebook app, if any, is installed, as chosen by
     * getFacebookPageURL.
     */
    private void facebookClicked() {
        try {
            Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
            String facebookUrl = getFacebookPageURL(getActivity());
            facebookIntent.setData(Uri.parse(facebookUrl));
            startActivity(facebookIntent);
        } catch (Exception e) {
            Toast.makeText(getActivity(),
                    getString(R.string.no_activity_found_to_handle_intent), Toast.LENGTH_SHORT).show();
        }
    }

    private String getFacebookPageURL(Context context) {
        final String FACEBOOK_URL = getString(R.string.url_facebook);
        final String FACEBOOK_PAGE_ID = "ExamplePage";

        PackageManager packageManager = context.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            boolean activated = packageManager.getApplicationInfo("com.facebook.katana", 0).enabled;
            if (activated) {
                if (versionCode >= 3002850) {
                    return "fb://facewebmodal/f?href=" + FACEBOOK_URL;
                } else {
                    return "fb://page/" + FACEBOOK_PAGE_ID;
                }
            } else {
                return FACEBOOK_URL;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return FACEBOOK_URL;
        }
    }

    /**
     * Tries the market: scheme first, which needs a store app; ActivityNotFoundException falls
     * back to the same listing over http in a browser.
     */
    private void rateThisApp() {
        Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store activity off the history stack, and NEW_DOCUMENT together
        // with MULTIPLE_TASK opens it in its own task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
        }
    }

    /**
     * The mailto: URI on ACTION_SENDTO limits the chooser to mail apps. The address goes in both
     * the URI and EXTRA_EMAIL, the subject is the app name and the body starts empty. A failure is
     * only logged, with no toast.
     */
    private void contactUs() {
        try {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse("mailto:" + getString(R.string.app_email)));
            emailIntent.putExtra(Intent.EXTRA_EMAIL, getString(R.string.app_email));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            emailIntent.putExtra(Intent.EXTRA_TEXT, "");
            startActivity(Intent.createChooser(emailIntent, "Send Email:"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds rather than replaces, so this fragment's view stays underneath, and the back-stack
     * entry lets Back remove the contact screen.
     */
    private void navToContactUsFragment() {
        FragmentTransaction fr = getFragmentManager().beginTransaction();
        fr.add(R.id.mainContainer, new ContactUsFragment(), "ContactUsFragment");
        fr.addToBackStack("ContactUsFragment");
        fr.commit();
    }
}
