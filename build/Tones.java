// Placeholder sounds for res/raw, written at build time by build/android-res.sh (`java build/Tones.java <dir>`):
// each sound the code plays is a short plain tone (WAV, 8 kHz, 16-bit mono, 0.4 s), one pitch per name so they
// can be told apart. No recording is shipped.
import java.io.*;
import java.nio.*;
import java.util.*;

public class Tones {
    public static void main(String[] args) throws IOException {
        List<String> names = new ArrayList<>(List.of("takbir", "tashahhud", "shahadah", "asma_ulhusna", "z0", "z1", "z2"));
        for (int n = 1; n <= 29; n++) names.add("azan_" + n); // func_azan's sounds 4..32 (azan_1 .. azan_29)
        // 8000 * 2 / 5 = 3200 samples, 0.4 s. At two bytes each the data chunk is 6400 bytes and
        // the file is 6444.
        int rate = 8000, samples = rate * 2 / 5;
        for (int k = 0; k < names.size(); k++) {
            // k = 12 gives 440 Hz. The 36 names reach about 1661 Hz at k = 35, under the 4000 Hz
            // limit of an 8 kHz rate.
            double hz = 220 * Math.pow(2, k / 12.0); // a semitone apart
            ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
            // RIFF size is the file length less 8. The fields are PCM format 1, one channel, byte
            // rate rate * 2, block align 2, 16 bits.
            b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16)
             .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
             .put("data".getBytes()).putInt(samples * 2);
            for (int i = 0; i < samples; i++) b.putShort((short) (8000 * Math.sin(2 * Math.PI * hz * i / rate)));
            try (OutputStream o = new FileOutputStream(new File(args[0], names.get(k) + ".wav"))) { o.write(b.array()); }
        }
    }
}
