/*
 * Puts many single-method callback interfaces from media, layout, text-input, consent, work and
 * component libraries into one class, and the int kind fixed in the constructor picks which branch
 * runs. The methods that switch on kind each cover their own range: factory kinds 0 to 4,
 * constructor-supplier kind 8, interpolator kinds 10 to 15, function kind 18, and extractor kinds
 * 20, 21, 24 and 28. Each of those switches sends any unlisted value to its default branch. The
 * other methods ignore kind and either forward to a library helper, read a static field or do
 * nothing.
 */
package app.factories;

import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.arch.core.util.Function;
import androidx.constraintlayout.core.state.Interpolator;
import androidx.constraintlayout.core.state.Transition;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.PreferenceUtils;

import android.text.Editable;

import app.obbefen.cal.MainActivity;
import app.obbefen.cal.lib.AdmobAds;

import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.amr.AmrExtractor;
import com.google.android.exoplayer2.extractor.flac.FlacExtractor;
import com.google.android.exoplayer2.extractor.flv.FlvExtractor;
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor;
import com.google.android.exoplayer2.extractor.ogg.OggExtractor;
import com.google.android.exoplayer2.metadata.id3.Id3Decoder;
import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

public final class MultiServiceAdapter implements
        ComponentFactory,
        DrmSessionManager.DrmSessionReference,
        ExoMediaDrm.Provider,
        DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier,
        Interpolator,
        OnApplyWindowInsetsListener,
        Function,
        ExtractorsFactory,
        ShapeAppearanceModel.CornerSizeUnaryOperator,
        TextInputLayout.LengthCounter,
        ActivityResultCallback,
        ConsentInformation.OnConsentInfoUpdateFailureListener,
        Id3Decoder.FramePredicate {

    /**
     * Set once per instance and never changed. Only the switching methods read it, and a value
     * outside a method's listed cases takes that method's default branch; for example, kind 8
     * passed to c() yields an Ogg extractor.
     */
    public final int kind;

    /**
     * Accepts any int without checking, so a mistyped kind lands in default branches instead of
     * failing.
     */
    public MultiServiceAdapter(int kind) {
        this.kind = kind;
    }

    /**
     * Kind 8 first asks, through reflection, whether the optional FLAC library reports itself
     * available, and only then looks up the FLAC extractor constructor that takes one int. Every
     * other kind looks up a no-argument MIDI extractor constructor. Reflection failures, such as a
     * class missing from the classpath, propagate as the declared checked exceptions.
     */
    @Override // com.google.android.exoplayer2.extractor.DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier
    public final Constructor a() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        switch (this.kind) {
            case 8:
                Constructor constructor = null;
                int[] flacOrder = DefaultExtractorsFactory.g;
                // Boolean.TRUE.equals treats a null result and a false result from isAvailable
                // alike and leaves constructor null, so callers must handle a null return for kind
                // 8.
                if (Boolean.TRUE.equals(Class.forName("com.google.android.exoplayer2.ext.flac.FlacLibrary").getMethod("isAvailable", new Class[0]).invoke(null, new Object[0]))) {
                    constructor = Class.forName("com.google.android.exoplayer2.ext.flac.FlacExtractor").asSubclass(Extractor.class).getConstructor(Integer.TYPE);
                }
                return constructor;
            default:
                int[] midiOrder = DefaultExtractorsFactory.g;
                return Class.forName("com.google.android.exoplayer2.decoder.midi.MidiExtractor").asSubclass(Extractor.class).getConstructor(new Class[0]);
        }
    }

    /**
     * Ignores kind, so every instance forwards the corner size to the same static helper and
     * returns whatever it returns.
     */
    @Override // com.google.android.material.shape.ShapeAppearanceModel.CornerSizeUnaryOperator
    public final CornerSize apply(CornerSize cornerSize) {
        return MaskableFrameLayout.a(cornerSize);
    }

    /**
     * Picks one of six registrar methods by kind: 0 goes to e, 1 to f, 2 to a, 3 to b, 4 to d, and
     * anything else to c. So kind 5 and kind 99 both reach c.
     */
    @Override // com.google.firebase.components.ComponentFactory
    public final Object b(ComponentContainer componentContainer) {
        switch (this.kind) {
            case 0:
                return FirebaseSessionsRegistrar.e(componentContainer);
            case 1:
                return FirebaseSessionsRegistrar.f(componentContainer);
            case 2:
                return FirebaseSessionsRegistrar.a(componentContainer);
            case 3:
                return FirebaseSessionsRegistrar.b(componentContainer);
            case 4:
                return FirebaseSessionsRegistrar.d(componentContainer);
            default:
                return FirebaseSessionsRegistrar.c(componentContainer);
        }
    }

    /**
     * Builds a new one-element array with a fresh extractor on every call, so no two calls share
     * an extractor instance. Kinds 20, 21, 24 and 28 pick AMR, FLAC, FLV and MP4, and any other
     * kind falls through to Ogg.
     */
    @Override // com.google.android.exoplayer2.extractor.ExtractorsFactory
    public final Extractor[] c() {
        switch (this.kind) {
            case 20:
                return new Extractor[]{new AmrExtractor()};
            case 21:
                return new Extractor[]{new FlacExtractor()};
            case 24:
                return new Extractor[]{new FlvExtractor()};
            case 28:
                return new Extractor[]{new Mp4Extractor()};
            default:
                return new Extractor[]{new OggExtractor()};
        }
    }

    /**
     * Ignores kind; the count is whatever the static helper returns for this editable.
     */
    @Override // com.google.android.material.textfield.TextInputLayout.LengthCounter
    public final int countLength(Editable editable) {
        return TextInputLayout.b(editable);
    }

    // Accepts COMM and MLLT frames, or any COM/MLL frame when the major version is 2.
    @Override // com.google.android.exoplayer2.metadata.id3.Id3Decoder.FramePredicate
    public final boolean e(int majorVersion, int id0, int id1, int id2, int id3) {
        // Worked example: e(3, 67, 79, 77, 77) passes the first test and returns true, and e(3,
        // 67, 79, 77, 0) returns false. e(2, 67, 79, 77, 0) returns true because version 2 skips
        // the fourth id check.
        if (id0 == 67 && id1 == 79 && id2 == 77 && (id3 == 77 || majorVersion == 2)) {
            return true;
        }
        return id0 == 77 && id1 == 76 && id2 == 76 && (id3 == 84 || majorVersion == 2);
    }

    /**
     * Kinds 10 to 15 each have their own helper, and any other kind, including 16, uses
     * Transition.b. The fraction is passed through unchanged.
     */
    @Override // androidx.constraintlayout.core.state.Interpolator
    public final float getInterpolation(float f) {
        switch (this.kind) {
            case 10:
                return Transition.a(f);
            case 11:
                return Transition.h(f);
            case 12:
                return Transition.f(f);
            case 13:
                return Transition.e(f);
            case 14:
                return Transition.c(f);
            case 15:
                return Transition.g(f);
            default:
                return Transition.b(f);
        }
    }

    /**
     * The result must be a Boolean: the cast throws ClassCastException for any other type, and
     * unboxing throws NullPointerException for null.
     */
    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        ((Boolean) obj).booleanValue();
        int state = MainActivity.state;
    }

    /**
     * Ignores kind and returns the insets that the drawer layout helper gives back for this view.
     */
    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        return DrawerLayout.a(view, windowInsetsCompat);
    }

    @Override // com.google.android.ump.ConsentInformation.OnConsentInfoUpdateFailureListener
    public final void onConsentInfoUpdateFailure(FormError formError) {
        AdmobAds admobAds = AdmobAds.instance;
    }

    /**
     * Empty for every kind, so any number of calls has no effect.
     */
    @Override // com.google.android.exoplayer2.drm.DrmSessionManager.DrmSessionReference
    public final void release() {
    }

    /**
     * Kind 18 treats the argument as a List and any other kind treats it as a Long. An argument of
     * the other type throws ClassCastException at the cast.
     */
    @Override // androidx.arch.core.util.Function
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 18:
                return WorkSpec.a((List) obj);
            default:
                return PreferenceUtils.a((Long) obj);
        }
    }
}
