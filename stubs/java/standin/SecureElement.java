// Stand-in for the wearable's secure element (the chip in the watch, reached through NFC IsoDep or
// the ACS reader box): a GlobalPlatform-style card in this process that answers the short APDUs
// that the app, its Firestore scripts and the card platform send, and keeps what was loaded,
// installed, personalized or deleted until reset(). One per process: get(). The reader and NFC
// stand-ins call powerOn() when the card is powered or connected (the ISD is selected again).
//
// APDUs it understands (CLA 00 or 80, any logical channel; Le optional, 00 = up to 256 bytes):
//   00 A4 04 00 Lc AID [00]   SELECT by AID: the ISD, the CASD or a selectable instance, exact or
//                             else the first whose AID starts with it; no AID = the ISD. Answers
//                             6F {84 AID, A5 00}; unknown 6A82.
//   80 CA 00 01 00            GET DATA SEID (ISD selected): the 42-byte SEID.
//   80 CA 9F 7F 00            GET DATA CPLC (ISD selected): 9F7F 2A + 42 bytes.
//   80 CA 7F 21 00            GET DATA CASD certificate (CASD selected): 7F21 82 LLLL ..., longer
//                             than 256 bytes, so it comes as 256 bytes + 61xx and the rest by
//   00 C0 00 00 Le            GET RESPONSE (61xx again while more is left).
//   80 F2 P1 P2 Lc 4F n [prefix] [00]  GET STATUS of P1 80 the ISD, 40 applications and security
//                             domains, 20 load files, whose AID starts with the prefix (4F 00:
//                             all); P2 02: E3 {4F AID, 9F70 life cycle[, C5 privileges]} entries,
//                             P2 00: the legacy form (len, AID, life cycle, privileges). None: 6A88.
//   80 E6 02 00 Lc LV(load file AID) LV(SD AID) LV(hash) LV(params) LV(token) [00]
//                             INSTALL [for load], then
//   80 E8 P1 P2 Lc block [00] LOAD, blocks P2 = 00, 01, ... and P1 80 on the last: the load file
//                             (package) is then present.
//   80 E6 0C 00 Lc LV(load file AID) LV(module AID) LV(instance AID) LV(privileges) LV(params)
//                             LV(token) [00]   INSTALL [for install and make selectable] (P1 04:
//                             installed only; P1 08 with LV(instance AID) third: make selectable).
//                             The load file must be present (6A88), the AID new (6A80); privilege
//                             bit 80 makes a security domain; the parent is the selected security
//                             domain (else the ISD).
//   80 E6 20 00 Lc 00 00 LV(instance AID) 00 00 00 [00]  INSTALL [for personalization]: STORE DATA
//                             then goes to that instance until the next SELECT.
//   80 E2 P1 P2 Lc data [00]  STORE DATA into the personalization target or the selected instance
//                             (not the ISD or CASD: 6985); P1 bit 80 marks the last block, and the
//                             instance is then personalized (life cycle 0F). Blocks are kept.
//   80 E4 00 P2 Lc 4F n AID [00]  DELETE an instance or a load file; P2 80 also deletes the
//                             instances of the load file, or the applications of the security
//                             domain; without it those make 6985. Absent 6A88; ISD/CASD 6985.
//   80 DA 00 01 2A SEID       PUT DATA SEID (ISD selected): the SEID patch.
//   80 47 00 00 [Lc data] 00  GENERATE KEY on the selected instance or security domain (on-board
//                             key: the RGK / OBKG reply): 7F49 43 86 41 04 X Y.
// A given Le (01-FF) that differs from the answer's length gives 6Cxx; wrong lengths 6700, wrong
// P1/P2 6A86, unknown INS 6D00, unknown CLA 6E00, bad data 6A80.
//
// At the start: the ISD A000000151000000, the CASD A000000151535041, the load files
// A0000001515350 (security domains) and D276000005AA0503030307 (the Mastercard applet, revision
// 305), no other instances, and DEFAULT_SEID.
package standin;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Year;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SecureElement {

    public static final String DEFAULT_SEID =
            "0128FFFFFFFFFFFFFFFFFFFF201924000042FFFFFFFF8100FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF";
    public static final String ISD_AID = "A000000151000000";
    public static final String CASD_AID = "A000000151535041";

    private static final int SEID_LENGTH = 42;
    private static final int PRIV_SD = 0x80;
    private static final int LC_INSTALLED = 0x03;
    private static final int LC_SELECTABLE = 0x07;
    private static final int LC_PERSONALIZED = 0x0F;

    private static SecureElement instance;

    private String seid;
    private byte[] cplc;
    private byte[] casdCertificate;
    private final Set<String> loadFiles = new LinkedHashSet<>();
    private final Map<String, Applet> applets = new LinkedHashMap<>();

    private String selected;
    private String persoTarget;
    private byte[] pending;
    private String loading;
    private int nextBlock;
    private int keyCounter;

    private SecureElement(String seid) {
        this.seid = seid.toUpperCase();
        cplc = derive(SEID_LENGTH, "cplc", this.seid);
        casdCertificate = casdCertificate(this.seid);
        Applet isd = new Applet(ISD_AID, null, null, 0x9E);
        isd.lifeCycle = LC_PERSONALIZED;
        applets.put(ISD_AID, isd);
        applets.put(CASD_AID, new Applet(CASD_AID, "A0000001515350", ISD_AID, PRIV_SD));
        applets.get(CASD_AID).lifeCycle = LC_PERSONALIZED;
        loadFiles.add("A0000001515350");
        loadFiles.add("D276000005AA0503030307");
        powerOn();
    }

    public static synchronized SecureElement get() {
        if (instance == null) instance = new SecureElement(DEFAULT_SEID);
        return instance;
    }

    /**
     * Host entry: a factory-fresh element with the default SEID.
     */
    public static synchronized void reset() {
        reset(DEFAULT_SEID);
    }

    /**
     * Host entry: a factory-fresh element with the given SEID (84 hex digits), e.g. one that needs
     * the SEID patch.
     */
    public static synchronized void reset(String seid) {
        if (seid == null || !seid.matches("[0-9A-Fa-f]{" + SEID_LENGTH * 2 + "}")) {
            throw new IllegalArgumentException("SEID must be " + SEID_LENGTH + " bytes of hex");
        }
        instance = new SecureElement(seid);
    }

    /**
     * Powers the chip (again): the ISD is selected and nothing is pending. Returns the ATR.
     */
    public synchronized byte[] powerOn() {
        selected = ISD_AID;
        persoTarget = null;
        pending = null;
        loading = null;
        byte[] atr = concat(hex("3B888001"), "SE-WATCH".getBytes(StandardCharsets.US_ASCII), new byte[1]);
        for (int i = 1; i < atr.length - 1; i++) atr[atr.length - 1] ^= atr[i];
        return atr;
    }

    public synchronized String getSeid() {
        return seid;
    }

    /**
     * AIDs of the instances installed after manufacture (applications and security domains).
     */
    public synchronized List<String> getInstances() {
        List<String> aids = new ArrayList<>();
        for (String aid : applets.keySet()) {
            if (!aid.equals(ISD_AID) && !aid.equals(CASD_AID)) aids.add(aid);
        }
        return aids;
    }

    public synchronized List<String> getLoadFiles() {
        return new ArrayList<>(loadFiles);
    }

    /**
     * The STORE DATA blocks an instance received, joined, in hex; null when none.
     */
    public synchronized String getStoredData(String aid) {
        Applet applet = applets.get(aid.toUpperCase());
        return applet == null || applet.stored.size() == 0 ? null : hex(applet.stored.toByteArray());
    }

    public synchronized byte[] transceive(byte[] apdu) {
        if (apdu == null || apdu.length < 4) return sw(0x6700);
        int cla = apdu[0] & 0xFF, ins = apdu[1] & 0xFF, p1 = apdu[2] & 0xFF, p2 = apdu[3] & 0xFF;
        byte[] data = new byte[0];
        Integer le = null;
        if (apdu.length == 5) {
            le = apdu[4] & 0xFF;
        } else if (apdu.length > 5) {
            int lc = apdu[4] & 0xFF;
            if (lc == 0 || apdu.length < 5 + lc || apdu.length > 6 + lc) return sw(0x6700);
            data = Arrays.copyOfRange(apdu, 5, 5 + lc);
            if (apdu.length == 6 + lc) le = apdu[5 + lc] & 0xFF;
        }
        if ((cla & 0xFC) != 0x00 && (cla & 0xFC) != 0x80) return sw(0x6E00);

        if (ins == 0xC0) return getResponse(le);
        pending = null;
        try {
            byte[] answer;
            switch (ins) {
                case 0xA4: answer = select(p1, p2, data); break;
                case 0xCA: answer = getData(p1 << 8 | p2, data); break;
                case 0xF2: answer = getStatus(p1, p2, data); break;
                case 0xE6: answer = install(p1, p2, data); break;
                case 0xE8: answer = load(p1, p2, data); break;
                case 0xE4: answer = delete(p1, p2, data); break;
                case 0xE2: answer = storeData(p1, data); break;
                case 0xDA: answer = putData(p1 << 8 | p2, data); break;
                case 0x47: answer = generateKey(p1, p2, data); break;
                default: throw new Status(0x6D00);
            }
            return respond(answer, le);
        } catch (Status s) {
            return sw(s.sw);
        }
    }

    // Commands --------------------------------------------------------------------------------

    private byte[] select(int p1, int p2, byte[] data) throws Status {
        if (p1 != 0x04 || (p2 != 0x00 && p2 != 0x0C)) throw new Status(0x6A86);
        String aid = data.length == 0 ? ISD_AID : hex(data);
        Applet found = applets.get(aid);
        if (found == null && data.length >= 5) {
            for (Applet a : applets.values()) {
                if (a.aid.startsWith(aid)) {
                    found = a;
                    break;
                }
            }
        }
        if (found == null || found.lifeCycle < LC_SELECTABLE) throw new Status(0x6A82);
        selected = found.aid;
        persoTarget = null;
        return p2 == 0x0C ? new byte[0] : tlv("6F", concat(tlv("84", hex(found.aid)), tlv("A5", new byte[0])));
    }

    private byte[] getData(int tag, byte[] data) throws Status {
        if (data.length != 0) throw new Status(0x6700);
        if (tag == 0x0001 && selected.equals(ISD_AID)) return hex(seid);
        if (tag == 0x9F7F && selected.equals(ISD_AID)) return tlv("9F7F", cplc);
        if (tag == 0x7F21 && selected.equals(CASD_AID)) return casdCertificate;
        throw new Status(0x6A88);
    }

    private byte[] getStatus(int p1, int p2, byte[] data) throws Status {
        if ((p2 & ~0x02) != 0) throw new Status(0x6A86);
        if (data.length < 2 || data[0] != 0x4F || data.length < 2 + (data[1] & 0xFF)) throw new Status(0x6A80);
        String prefix = hex(Arrays.copyOfRange(data, 2, 2 + (data[1] & 0xFF)));
        boolean tlvForm = (p2 & 0x02) != 0;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (p1 == 0x80 || p1 == 0x40) {
            for (Applet a : applets.values()) {
                if ((p1 == 0x80) != a.aid.equals(ISD_AID) || !a.aid.startsWith(prefix)) continue;
                byte[] entry = tlvForm
                        ? tlv("E3", concat(tlv("4F", hex(a.aid)), tlv("9F70", new byte[]{(byte) a.lifeCycle}),
                                tlv("C5", new byte[]{(byte) a.privileges})))
                        : concat(lv(hex(a.aid)), new byte[]{(byte) a.lifeCycle, (byte) a.privileges});
                out.write(entry, 0, entry.length);
            }
        } else if (p1 == 0x20) {
            for (String aid : loadFiles) {
                if (!aid.startsWith(prefix)) continue;
                byte[] entry = tlvForm
                        ? tlv("E3", concat(tlv("4F", hex(aid)), tlv("9F70", new byte[]{1})))
                        : concat(lv(hex(aid)), new byte[]{1, 0});
                out.write(entry, 0, entry.length);
            }
        } else {
            throw new Status(0x6A86);
        }
        if (out.size() == 0) throw new Status(0x6A88);
        return out.toByteArray();
    }

    private byte[] install(int p1, int p2, byte[] data) throws Status {
        if (p2 != 0x00) throw new Status(0x6A86);
        List<String> fields = lvs(data);
        switch (p1) {
            case 0x02: {
                if (fields.size() < 2 || fields.get(0).isEmpty()) throw new Status(0x6A80);
                if (loadFiles.contains(fields.get(0))) throw new Status(0x6A80);
                String sd = fields.get(1).isEmpty() ? ISD_AID : fields.get(1);
                if (!isSecurityDomain(sd)) throw new Status(0x6A88);
                loading = fields.get(0);
                nextBlock = 0;
                return new byte[0];
            }
            case 0x04:
            case 0x0C: {
                if (fields.size() < 5 || fields.get(2).isEmpty()) throw new Status(0x6A80);
                if (!loadFiles.contains(fields.get(0))) throw new Status(0x6A88);
                if (applets.containsKey(fields.get(2))) throw new Status(0x6A80);
                String privileges = fields.get(3);
                int priv = privileges.isEmpty() ? 0 : Integer.parseInt(privileges.substring(0, 2), 16);
                String parent = isSecurityDomain(selected) ? selected : ISD_AID;
                Applet a = new Applet(fields.get(2), fields.get(0), parent, priv);
                a.lifeCycle = p1 == 0x0C ? LC_SELECTABLE : LC_INSTALLED;
                applets.put(a.aid, a);
                return new byte[0];
            }
            case 0x08:
            case 0x20: {
                if (fields.size() < 3) throw new Status(0x6A80);
                Applet a = applets.get(fields.get(2));
                if (a == null || a.parent == null || a.aid.equals(CASD_AID)) throw new Status(0x6A88);
                if (p1 == 0x08) {
                    a.lifeCycle = Math.max(a.lifeCycle, LC_SELECTABLE);
                } else {
                    persoTarget = a.aid;
                }
                return new byte[0];
            }
            default:
                throw new Status(0x6A86);
        }
    }

    private byte[] load(int p1, int p2, byte[] data) throws Status {
        if (loading == null) throw new Status(0x6985);
        if ((p1 & 0x7F) != 0 || p2 != nextBlock) throw new Status(0x6A86);
        nextBlock++;
        if ((p1 & 0x80) != 0) {
            loadFiles.add(loading);
            loading = null;
        }
        return new byte[0];
    }

    private byte[] delete(int p1, int p2, byte[] data) throws Status {
        if (p1 != 0x00 || (p2 != 0x00 && p2 != 0x80)) throw new Status(0x6A86);
        if (data.length < 2 || data[0] != 0x4F || data.length < 2 + (data[1] & 0xFF)) throw new Status(0x6A80);
        String aid = hex(Arrays.copyOfRange(data, 2, 2 + (data[1] & 0xFF)));
        boolean related = p2 == 0x80;
        if (aid.equals(ISD_AID) || aid.equals(CASD_AID)) throw new Status(0x6985);
        List<String> doomed = new ArrayList<>();
        if (applets.containsKey(aid)) {
            collect(aid, doomed);
        } else if (loadFiles.contains(aid)) {
            for (Applet a : applets.values()) {
                if (aid.equals(a.loadFile)) collect(a.aid, doomed);
            }
        } else {
            throw new Status(0x6A88);
        }
        if (!related && !(doomed.size() == 1 && doomed.get(0).equals(aid)) && !doomed.isEmpty()) {
            throw new Status(0x6985);
        }
        for (String d : doomed) {
            applets.remove(d);
            if (d.equals(selected)) selected = ISD_AID;
            if (d.equals(persoTarget)) persoTarget = null;
        }
        loadFiles.remove(aid);
        return new byte[0];
    }

    private byte[] storeData(int p1, byte[] data) throws Status {
        Applet a = applets.get(persoTarget != null ? persoTarget : selected);
        if (a == null || a.aid.equals(ISD_AID) || a.aid.equals(CASD_AID)) throw new Status(0x6985);
        a.stored.write(data, 0, data.length);
        if ((p1 & 0x80) != 0) a.lifeCycle = LC_PERSONALIZED;
        return new byte[0];
    }

    private byte[] putData(int tag, byte[] data) throws Status {
        if (tag != 0x0001 || !selected.equals(ISD_AID)) throw new Status(0x6A88);
        if (data.length != SEID_LENGTH) throw new Status(0x6A80);
        seid = hex(data);
        return new byte[0];
    }

    private byte[] generateKey(int p1, int p2, byte[] data) throws Status {
        if (p1 != 0x00 || p2 != 0x00) throw new Status(0x6A86);
        if (selected.equals(ISD_AID) || selected.equals(CASD_AID)) throw new Status(0x6985);
        byte[] point = concat(new byte[]{0x04}, derive(64, "key", seid, selected, hex(data), String.valueOf(++keyCounter)));
        return tlv("7F49", tlv("86", point));
    }

    private byte[] getResponse(Integer le) {
        if (pending == null) return sw(0x6985);
        int n = Math.min(pending.length, le == null || le == 0 ? 256 : le);
        byte[] part = Arrays.copyOf(pending, n);
        pending = n < pending.length ? Arrays.copyOfRange(pending, n, pending.length) : null;
        return concat(part, pending == null ? sw(0x9000) : sw(0x6100 | Math.min(pending.length, 256) & 0xFF));
    }

    // Helpers ---------------------------------------------------------------------------------

    private byte[] respond(byte[] answer, Integer le) {
        if (answer.length > 256) {
            pending = Arrays.copyOfRange(answer, 256, answer.length);
            return concat(Arrays.copyOf(answer, 256), sw(0x6100 | Math.min(pending.length, 256) & 0xFF));
        }
        if (le != null && le != 0 && answer.length > 0 && le != answer.length) {
            return sw(0x6C00 | answer.length & 0xFF);
        }
        return concat(answer, sw(0x9000));
    }

    private boolean isSecurityDomain(String aid) {
        Applet a = applets.get(aid);
        return a != null && (a.privileges & PRIV_SD) != 0;
    }

    /**
     * The instance and, below it, every instance whose parent it is.
     */
    private void collect(String aid, List<String> into) {
        into.add(aid);
        for (Applet a : applets.values()) {
            if (aid.equals(a.parent) && !into.contains(a.aid)) collect(a.aid, into);
        }
    }

    private static List<String> lvs(byte[] data) throws Status {
        List<String> fields = new ArrayList<>();
        int i = 0;
        while (i < data.length) {
            int n = data[i] & 0xFF;
            if (i + 1 + n > data.length) throw new Status(0x6A80);
            fields.add(hex(Arrays.copyOfRange(data, i + 1, i + 1 + n)));
            i += 1 + n;
        }
        return fields;
    }

    private static byte[] casdCertificate(String seid) {
        byte[] body = concat(
                tlv("93", derive(16, "casd-serial", seid)),
                tlv("42", hex("A000000151535041")),
                tlv("5F20", hex(seid)),
                tlv("95", hex("0080")),
                tlv("5F25", hex("20190101")),
                // valid until the end of the year ten years on
                tlv("5F24", hex((Year.now().getValue() + 10) + "1231")),
                tlv("7F49", tlv("86", concat(new byte[]{0x04}, derive(64, "casd-key", seid)))));
        return tlv("7F21", concat(body, tlv("5F37", derive(256, "casd-signature", hex(body)))));
    }

    private static byte[] derive(int length, String... parts) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int counter = 0; out.size() < length; counter++) {
                MessageDigest md = MessageDigest.getInstance("SHA-256");
                md.update(String.join("|", parts).getBytes(StandardCharsets.UTF_8));
                md.update((byte) counter);
                byte[] digest = md.digest();
                out.write(digest, 0, digest.length);
            }
            return Arrays.copyOf(out.toByteArray(), length);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] tlv(String tag, byte[] value) {
        byte[] length;
        if (value.length < 0x80) {
            length = new byte[]{(byte) value.length};
        } else if (value.length < 0x100) {
            length = new byte[]{(byte) 0x81, (byte) value.length};
        } else {
            length = new byte[]{(byte) 0x82, (byte) (value.length >> 8), (byte) value.length};
        }
        return concat(hex(tag), length, value);
    }

    private static byte[] lv(byte[] value) {
        return concat(new byte[]{(byte) value.length}, value);
    }

    private static byte[] sw(int sw) {
        return new byte[]{(byte) (sw >> 8), (byte) sw};
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) out.write(p, 0, p.length);
        return out.toByteArray();
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) sb.append(String.format("%02X", b & 0xFF));
        return sb.toString();
    }

    private static byte[] hex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    private static final class Status extends Exception {
        final int sw;

        Status(int sw) {
            super(null, null, false, false);
            this.sw = sw;
        }
    }

    private static final class Applet {
        final String aid;
        final String loadFile;
        final String parent;
        final int privileges;
        int lifeCycle;
        final ByteArrayOutputStream stored = new ByteArrayOutputStream();

        Applet(String aid, String loadFile, String parent, int privileges) {
            this.aid = aid;
            this.loadFile = loadFile;
            this.parent = parent;
            this.privileges = privileges;
        }
    }
}
