// Stands in for the app backend's data (see Server): users, red-envelope groups and envelopes, reading tasks.
package server;

import com.ralreza.prototype.data.proto.ConfigProto.SplashData;
import com.ralreza.prototype.data.proto.HongBaoProto.HongBaoResult;
import com.ralreza.prototype.data.proto.ReadTaskProto.SubmitTaskResponse.RewardType;
import com.ralreza.prototype.data.proto.UserProto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class State {
    static final int MIN_WITHDRAW = 100;
    final String newest = "1.1.0";
    final long start = System.currentTimeMillis() / 1000;
    final UserProto.User helper = UserProto.User.newBuilder().setUid(1).setNickname("红包助手").build();
    final Map<Long, Account> accounts = new LinkedHashMap<>();
    final Map<Integer, Group> groups = new LinkedHashMap<>();
    final TreeMap<Integer, Envelope> envelopes = new TreeMap<>();
    final Map<Integer, Task> tasks = new LinkedHashMap<>();
    final Map<String, Integer> calls = new HashMap<>();
    int startUps;
    boolean noticeRead;
    /** Switches for tests: the config's showLicense and the splash ad's type (null: no ad). */
    public boolean showLicense = true;
    public SplashData.Type ad = SplashData.Type.inner;

    static final class Account {
        String phone;
        UserProto.User.Builder user;
        final Set<Integer> paid = new HashSet<>();
        final Set<String> favorites = new HashSet<>();

        void earn(int cents) {
            user.setBalance(user.getBalance() + cents).setTodayIncome(user.getTodayIncome() + cents)
                    .setTotalIncome(user.getTotalIncome() + cents);
        }
    }

    static final class Group {
        final int id, period, minIncome;
        final String name;
        final long resultDelay;
        long lastRound;

        Group(int id, String name, int period, int minIncome, long resultDelay, long start) {
            this.id = id;
            this.name = name;
            this.period = period;
            this.minIncome = minIncome;
            this.resultDelay = resultDelay;
            lastRound = start - start % period;
        }
    }

    static final class Envelope {
        int id, group;
        long time;
        final List<Integer> left = new ArrayList<>();
        final List<HongBaoResult> results = new ArrayList<>();

        boolean takenBy(long uid) {
            return results.stream().anyMatch(r -> r.getUser().getUid() == uid);
        }
    }

    record Task(int id, String title, String subtitle, RewardType type, int amount, int duration) {
    }

    State() {
        for (Group g : new Group[]{new Group(1, "新手红包群", 60, 0, 0, start), new Group(2, "高手红包群", 300, 500, 0, start),
                new Group(3, "幸运红包群", 120, 0, 3000, start)}) {
            groups.put(g.id, g);
            for (int n = 1; n <= 12; n++) {
                Envelope e = add(g.id, g.lastRound - (12 - n) * g.period);
                for (int k = 1; n % 3 == 0 && !e.left.isEmpty(); k++) {
                    take(e, UserProto.User.newBuilder().setUid(k + 1).setNickname("网友" + k).build());
                }
            }
        }
        for (Task t : new Task[]{new Task(1, "每日阅读：科技新闻", "阅读30秒得0.60元", RewardType.MONEY, 60, 30),
                new Task(2, "每日阅读：生活百科", "阅读30秒得20金币", RewardType.GOLD, 20, 30),
                new Task(3, "每日阅读：健康养生", "阅读20秒得0.30元", RewardType.MONEY, 30, 20)}) {
            tasks.put(t.id(), t);
        }
    }

    /**
     * A new envelope of five shares in the group, published at the time (epoch seconds).
     */
    Envelope add(int group, long time) {
        Envelope e = new Envelope();
        e.id = envelopes.isEmpty() ? 1 : envelopes.lastKey() + 1;
        e.group = group;
        e.time = time;
        for (int k = 0; k < 5; k++) e.left.add(5 + (e.id * 37 + k * 23) % 96);
        envelopes.put(e.id, e);
        return e;
    }

    /**
     * Takes the next share left of the envelope for the user; the cents won.
     */
    int take(Envelope e, UserProto.User u) {
        int cents = e.left.remove(0);
        e.results.add(HongBaoResult.newBuilder().setUser(UserProto.User.newBuilder().setUid(u.getUid())
                .setNickname(u.getNickname()).setAvatar(u.getAvatar())).setType(HongBaoResult.ResultType.MONEY)
                .setMoney(cents).build());
        return cents;
    }

    /**
     * Publishes one envelope in each group for every round that has passed.
     */
    void tick(long now) {
        for (Group g : groups.values()) {
            while (g.lastRound + g.period <= now) add(g.id, g.lastRound += g.period);
        }
    }

    boolean noRight(Group g, Account a) {
        return g.minIncome > 0 && (a == null || a.user.getTotalIncome() < g.minIncome);
    }

    Account account(String phone) {
        for (Account a : accounts.values()) if (a.phone.equals(phone)) return a;
        return null;
    }

    /**
     * How many API calls of the path came in.
     */
    public synchronized int calls(String path) {
        return calls.getOrDefault(path, 0);
    }

    public synchronized int startUps() {
        return startUps;
    }

    /**
     * The user logged in with the phone, or null.
     */
    public synchronized UserProto.User user(String phone) {
        Account a = account(phone);
        return a == null ? null : a.user.build();
    }

    public synchronized Set<String> favorites(String phone) {
        return new HashSet<>(account(phone).favorites);
    }

    /**
     * How many shares of the envelope are left.
     */
    public synchronized int left(int envelopeId) {
        return envelopes.get(envelopeId).left.size();
    }

    /**
     * Publishes a new envelope in the group now; its id.
     */
    public synchronized int publish(int groupId) {
        return add(groupId, System.currentTimeMillis() / 1000).id;
    }
}
