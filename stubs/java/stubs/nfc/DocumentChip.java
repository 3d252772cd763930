/*
 * Stand-in for a device: the NFC chip (the IsoDep tag) of an electronic ID card or passport, for
 * machines without NFC hardware. It replaces the tag that NfcAdapter hands to the eDocID screen
 * (put it in the tag-discovered intent as NfcAdapter.EXTRA_TAG; EDocIDMainActivity reads it as the
 * CardService that would otherwise wrap IsoDep).
 *
 * It is made from the holder's MRZ data and photo that the caller or the test gives, and holds the
 * ICAO files EF.COM, DG1 (MRZ), DG2 (face) and EF.SOD (hashes signed with a document signer
 * certificate of its own); jmrtd encodes the formats. Like a chip with Basic Access Control, it
 * answers GET CHALLENGE / EXTERNAL AUTHENTICATE and opens its files, under secure messaging, only to
 * a reader that authenticates with the access key derived from that MRZ.
 */
package stubs.nfc;

import android.graphics.Bitmap;

import net.sf.scuba.data.Gender;
import net.sf.scuba.smartcards.CardService;
import net.sf.scuba.smartcards.CommandAPDU;
import net.sf.scuba.smartcards.ResponseAPDU;
import net.sf.scuba.tlv.TLVInputStream;
import net.sf.scuba.tlv.TLVUtil;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.jmrtd.PassportService;
import org.jmrtd.Util;
import org.jmrtd.lds.LDSFile;
import org.jmrtd.lds.SODFile;
import org.jmrtd.lds.icao.COMFile;
import org.jmrtd.lds.icao.DG1File;
import org.jmrtd.lds.icao.DG2File;
import org.jmrtd.lds.icao.MRZInfo;
import org.jmrtd.lds.iso19794.FaceImageInfo;
import org.jmrtd.lds.iso19794.FaceInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

import it.ixritia.edocidsdk.models.input.MRZModelFull;

public class DocumentChip extends CardService implements Serializable {

    private static final byte[] APPLET_ID = {(byte) 0xA0, 0x00, 0x00, 0x02, 0x47, 0x10, 0x01};

    private final Map<Short, byte[]> files = new HashMap<>();
    private final byte[] keySeed;
    private final SecureRandom random = new SecureRandom();
    private boolean open;
    private byte[] challenge;
    private SecretKey sessionEnc, sessionMac;
    private long ssc;
    private short selected;

    public DocumentChip(MRZModelFull mrz, Bitmap photo) throws Exception {
        SimpleDateFormat yyMMdd = new SimpleDateFormat("yyMMdd", Locale.US);
        String birth = yyMMdd.format(mrz.getDateOfBirth()), expiry = yyMMdd.format(mrz.getExpirationDate());
        String code = mrz.getDocCode().getTypeAsMRZ();
        Gender gender = Gender.valueOf(mrz.getSex().getValue());
        MRZInfo info = code.startsWith("P")
                ? MRZInfo.createTD3MRZInfo(code, mrz.getIssuingCountry(), mrz.getSurname(), mrz.getName(), mrz.getDocumentNumber(),
                        mrz.getNationality(), birth, gender, expiry, "")
                : MRZInfo.createTD1MRZInfo(code, mrz.getIssuingCountry(), mrz.getDocumentNumber(), "", birth, gender, expiry,
                        mrz.getNationality(), "", mrz.getSurname(), mrz.getName());
        keySeed = Util.computeKeySeed(mrz.getDocumentNumber(), birth, expiry, "SHA-1", true);

        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        FaceImageInfo face = new FaceImageInfo(gender, FaceImageInfo.EyeColor.UNSPECIFIED, 0, FaceImageInfo.HAIR_COLOR_UNSPECIFIED,
                FaceImageInfo.EXPRESSION_UNSPECIFIED, new int[3], new int[3], FaceImageInfo.FACE_IMAGE_TYPE_FULL_FRONTAL,
                FaceImageInfo.IMAGE_COLOR_SPACE_RGB24, FaceImageInfo.SOURCE_TYPE_STATIC_PHOTO_DIGITAL_CAM, 0, 0,
                new FaceImageInfo.FeaturePoint[0], photo.getWidth(), photo.getHeight(),
                new ByteArrayInputStream(jpeg.toByteArray()), jpeg.size(), FaceImageInfo.IMAGE_DATA_TYPE_JPEG);
        byte[] dg1 = new DG1File(info).getEncoded();
        byte[] dg2 = new DG2File(Collections.singletonList(new FaceInfo(Collections.singletonList(face)))).getEncoded();
        files.put(PassportService.EF_COM, new COMFile("1.7", "4.0.0", new int[]{LDSFile.EF_DG1_TAG, LDSFile.EF_DG2_TAG}).getEncoded());
        files.put(PassportService.EF_DG1, dg1);
        files.put(PassportService.EF_DG2, dg2);

        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair signer = generator.generateKeyPair();
        X500Name name = new X500Name("CN=Document Signer " + mrz.getIssuingCountry());
        long now = System.currentTimeMillis();
        // The document signer certificate here is self-signed: its issuer and subject are the same
        // name, and each chip makes a fresh key pair for it. On an issued document that
        // certificate is signed by the country signing CA, so a reader that checks EF.SOD against
        // a CSCA trust list finds no issuer for it, even though the hashes and signature inside
        // EF.SOD match.
        X509Certificate certificate = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name,
                BigInteger.valueOf(now), new Date(now - 86_400_000L), new Date(now + 3650 * 86_400_000L), name, signer.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(signer.getPrivate())));
        MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
        Map<Integer, byte[]> hashes = new HashMap<>();
        hashes.put(1, sha256.digest(dg1));
        hashes.put(2, sha256.digest(dg2));
        files.put(PassportService.EF_SOD, new SODFile("SHA-256", "SHA256withRSA", hashes, signer.getPrivate(), certificate).getEncoded());
    }

    @Override
    public void open() {
        open = true;
    }

    @Override
    public boolean isOpen() {
        return open;
    }

    @Override
    public byte[] getATR() {
        return new byte[0];
    }

    @Override
    public void close() {
        open = false;
    }

    @Override
    public boolean isConnectionLost(Exception e) {
        return false;
    }

    @Override
    public ResponseAPDU transmit(CommandAPDU command) {
        try {
            if (sessionMac != null && (command.getCLA() & 0x0C) == 0x0C)
                return secureMessage(command);
            switch (command.getINS()) {
                case 0xA4: // SELECT the eMRTD application
                    return status(Arrays.equals(command.getData(), APPLET_ID) ? 0x9000 : 0x6A82);
                case 0x84: // GET CHALLENGE
                    challenge = new byte[8];
                    random.nextBytes(challenge);
                    return new ResponseAPDU(concat(challenge, new byte[]{(byte) 0x90, 0x00}));
                case 0x82: // EXTERNAL AUTHENTICATE (BAC)
                    return authenticate(command.getData());
                // Only BAC is offered. Commands such as MSE:Set AT for PACE (INS 0x22) also end up
                // here and get 6982, so a reader must use BAC to reach the files.
                default: // no file is readable before access control
                    return status(0x6982);
            }
        } catch (GeneralSecurityException | IOException e) {
            return status(0x6F00);
        }
    }

    /**
     * The reader proves that it knows the key derived from the MRZ: its cryptogram must carry the
     * right MAC and our challenge. Both sides then derive the session keys.
     */
    private ResponseAPDU authenticate(byte[] data) throws GeneralSecurityException {
        SecretKey enc = Util.deriveKey(keySeed, Util.ENC_MODE), mac = Util.deriveKey(keySeed, Util.MAC_MODE);
        byte[] cryptogram = Arrays.copyOf(data, 32);
        if (challenge == null || data.length != 40 || !Arrays.equals(Arrays.copyOfRange(data, 32, 40), mac(mac, cryptogram)))
            return status(0x6300);
        byte[] plain = crypt(Cipher.DECRYPT_MODE, enc, cryptogram); // RND.IFD | RND.ICC | K.IFD
        if (!Arrays.equals(Arrays.copyOfRange(plain, 8, 16), challenge))
            return status(0x6300);
        byte[] chipKey = new byte[16];
        random.nextBytes(chipKey);
        byte[] answer = crypt(Cipher.ENCRYPT_MODE, enc, concat(challenge, Arrays.copyOf(plain, 8), chipKey));
        byte[] seed = new byte[16];
        for (int i = 0; i < 16; i++)
            seed[i] = (byte) (plain[16 + i] ^ chipKey[i]);
        sessionEnc = Util.deriveKey(seed, Util.ENC_MODE);
        sessionMac = Util.deriveKey(seed, Util.MAC_MODE);
        ssc = ByteBuffer.wrap(concat(Arrays.copyOfRange(challenge, 4, 8), Arrays.copyOfRange(plain, 4, 8))).getLong();
        return new ResponseAPDU(concat(answer, mac(mac, answer), new byte[]{(byte) 0x90, 0x00}));
    }

    /**
     * A command under secure messaging (DO87 data, DO97 Le, DO8E MAC): SELECT of an EF by its id,
     * READ BINARY from an offset. The answer goes back the same way (DO87, DO99 status, DO8E).
     */
    private ResponseAPDU secureMessage(CommandAPDU command) throws GeneralSecurityException, IOException {
        ssc++;
        byte[] do87 = new byte[0], do97 = new byte[0], encrypted = null, checksum = null;
        TLVInputStream in = new TLVInputStream(new ByteArrayInputStream(command.getData()));
        while (in.available() > 0) {
            int tag = in.readTag();
            in.readLength();
            byte[] value = in.readValue();
            if (tag == 0x87) {
                do87 = TLVUtil.wrapDO(tag, value);
                encrypted = Arrays.copyOfRange(value, 1, value.length);
            }
            else if (tag == 0x97)
                do97 = TLVUtil.wrapDO(tag, value);
            else if (tag == 0x8E)
                checksum = value;
        }
        byte[] header = {(byte) command.getCLA(), (byte) command.getINS(), (byte) command.getP1(), (byte) command.getP2()};
        if (!Arrays.equals(checksum, mac(sessionMac, concat(counter(), Util.pad(header, 8), do87, do97))))
            return status(0x6988);
        byte[] data = encrypted == null ? new byte[0] : Util.unpad(crypt(Cipher.DECRYPT_MODE, sessionEnc, encrypted));
        int expected = do97.length == 0 ? 0 : (do97[2] & 0xFF) == 0 ? 256 : do97[2] & 0xFF;
        byte[] out = new byte[0];
        int sw = 0x9000;
        if (command.getINS() == 0xA4) {
            short fid = (short) (((data[0] & 0xFF) << 8) | (data[1] & 0xFF));
            selected = files.containsKey(fid) ? fid : 0;
            sw = selected != 0 ? 0x9000 : 0x6A82;
        } else if (command.getINS() == 0xB0 && files.containsKey(selected)) {
            byte[] file = files.get(selected);
            // The offset is built from bits 7-1 of P1 and all of P2, and bit 8 of P1 is dropped.
            // In ISO 7816-4 READ BINARY, bit 8 of P1 set means bits 5-1 name a short EF identifier
            // and P2 alone is the offset. This stub does not honour that form, so a read always
            // targets the file chosen by the last SELECT.
            int offset = ((command.getP1() & 0x7F) << 8) | command.getP2();
            if (offset < file.length)
                out = Arrays.copyOfRange(file, offset, Math.min(file.length, offset + expected));
            else
                sw = 0x6B00;
        } else {
            sw = command.getINS() == 0xB0 ? 0x6986 : 0x6D00;
        }
        ssc++;
        byte[] answer = out.length == 0 ? new byte[0]
                : TLVUtil.wrapDO(0x87, concat(new byte[]{1}, crypt(Cipher.ENCRYPT_MODE, sessionEnc, Util.pad(out, 8))));
        byte[] do99 = {(byte) 0x99, 2, (byte) (sw >> 8), (byte) sw};
        byte[] do8E = TLVUtil.wrapDO(0x8E, mac(sessionMac, concat(counter(), answer, do99)));
        return new ResponseAPDU(concat(answer, do99, do8E, new byte[]{(byte) 0x90, 0x00}));
    }

    private byte[] counter() {
        return ByteBuffer.allocate(8).putLong(ssc).array();
    }

    private static byte[] crypt(int mode, SecretKey key, byte[] data) throws GeneralSecurityException {
        Cipher cipher = Util.getCipher("DESede/CBC/NoPadding");
        cipher.init(mode, key, new IvParameterSpec(new byte[8]));
        return cipher.doFinal(data);
    }

    private static byte[] mac(SecretKey key, byte[] data) throws GeneralSecurityException {
        Mac mac = Util.getMac("ISO9797Alg3Mac", key);
        return mac.doFinal(Util.pad(data, 8));
    }

    private static ResponseAPDU status(int sw) {
        return new ResponseAPDU(new byte[]{(byte) (sw >> 8), (byte) sw});
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts)
            out.write(part, 0, part.length);
        return out.toByteArray();
    }
}
