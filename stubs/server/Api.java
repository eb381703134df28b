// Stands in for the app backend's API and pages (see Server): each answer computed from State and the request.
package server;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.ralreza.prototype.data.proto.ArticleProtos.Article;
import com.ralreza.prototype.data.proto.ArticleProtos.ArticleList;
import com.ralreza.prototype.data.proto.ArticleProtos.FavoriteRequest;
import com.ralreza.prototype.data.proto.ArticleProtos.VideoListRequest;
import com.ralreza.prototype.data.proto.CashProto.CashInfo;
import com.ralreza.prototype.data.proto.ConfigProto.AdConfigResponse;
import com.ralreza.prototype.data.proto.ConfigProto.AppConfig;
import com.ralreza.prototype.data.proto.ConfigProto.DynamicData;
import com.ralreza.prototype.data.proto.ConfigProto.HongBaoResultResponse;
import com.ralreza.prototype.data.proto.ConfigProto.SplashData;
import com.ralreza.prototype.data.proto.ConfigProto.UpdateInfo;
import com.ralreza.prototype.data.proto.FeedProto.Action;
import com.ralreza.prototype.data.proto.HongBaoProto.GetHongBaoListRequest;
import com.ralreza.prototype.data.proto.HongBaoProto.GetLatestRequest;
import com.ralreza.prototype.data.proto.HongBaoProto.GetLeastHongBaoResponse;
import com.ralreza.prototype.data.proto.HongBaoProto.HongBao;
import com.ralreza.prototype.data.proto.HongBaoProto.HongBaoGroup;
import com.ralreza.prototype.data.proto.HongBaoProto.HongBaoResult;
import com.ralreza.prototype.data.proto.HongBaoProto.QiangHongBaoRequest;
import com.ralreza.prototype.data.proto.HongBaoProto.QiangHongBaoResponse;
import com.ralreza.prototype.data.proto.HongBaoProto.QueryRightRequest;
import com.ralreza.prototype.data.proto.MineProto.GridItem;
import com.ralreza.prototype.data.proto.MineProto.IncomeItem;
import com.ralreza.prototype.data.proto.MineProto.MineItem;
import com.ralreza.prototype.data.proto.MineProto.MineSection;
import com.ralreza.prototype.data.proto.MineProto.MineItem.ItemType;
import com.ralreza.prototype.data.proto.ReadTaskProto.ReadingItem;
import com.ralreza.prototype.data.proto.ReadTaskProto.ReadingTask;
import com.ralreza.prototype.data.proto.ReadTaskProto.SubmitTaskResponse;
import com.ralreza.prototype.data.proto.ReadTaskProto.TaskRequest;
import com.ralreza.prototype.data.proto.ResponseProto.Response;
import com.ralreza.prototype.data.proto.RouteProto.Route;
import com.ralreza.prototype.data.proto.RouteProto.RouteType;
import com.ralreza.prototype.data.proto.ShareProtos.ShareItem;
import com.ralreza.prototype.data.proto.ShareProtos.ShareRequest;
import com.ralreza.prototype.data.proto.UserProto.LoginRequest;
import com.ralreza.prototype.data.proto.UserProto.User;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

final class Api {
    private static final Response LOGIN = reply(-1, "请先登录", null);
    private static final String EMBED = "<script src=\"/js/app/app.js\"></script><button onclick=\"window."
            + "WebViewJavascriptBridge.callHandler('startRequest', {path: 'user/getUser', body: ''}, function (r) {"
            + " document.getElementById('out').textContent = r; })\">刷新</button><p id=\"out\"></p>";
    private static final Map<String, String> TITLES = new HashMap<>();

    static {
        String[] t = ("embed 我的 notice 公告 service 联系客服 invite 填写邀请码 apprentice 我的徒弟 sign 每日签到 "
                + "cash_rule 提现规则 reading_info 阅读说明 privacy 隐私政策 ad 活动 banner 专题活动 wallet 收益明细 "
                + "profile 个人资料 favorite 我的收藏 password 修改密码 licence 用户协议 about 关于我们").split(" ");
        for (int i = 0; i < t.length; i += 2) TITLES.put(t[i], t[i + 1]);
    }

    private final State s;
    private final String base;

    Api(State s, String base) {
        this.s = s;
        this.base = base;
    }

    /**
     * The reply to a POST of the body to the path by the user with the uid (0: none); null for an unknown path.
     */
    Response call(String path, byte[] body, long uid) throws IOException {
        synchronized (s) {
            long now = System.currentTimeMillis() / 1000;
            s.tick(now);
            s.calls.merge(path, 1, Integer::sum);
            State.Account a = s.accounts.get(uid);
            switch (path) {
                case "global/getConfig":
                    return ok(config());
                case "global/getDynamicData":
                    return ok(DynamicData.newBuilder().addAllDotIds(dots(a)).setHasNotice(!s.noticeRead));
                case "global/startUp":
                    s.startUps++;
                    return ok(null);
                case "global/getADConfig":
                    return ok(s.ad == null ? AdConfigResponse.newBuilder() : AdConfigResponse.newBuilder()
                            .setSplash(SplashData.newBuilder().setType(s.ad).setDuration(3000)
                            .setAdItem(SplashData.AdItem.newBuilder().setImage(base + "/img/splash.png")
                                    .setClickable(true).setLink(web(page("ad"))))));
                case "global/checkUpdate": {
                    String version = UpdateInfo.parseFrom(body).getVersion();
                    if (!version.matches("\\d+(\\.\\d+)*")) return reply(0, "版本号无效", null);
                    return ok(UpdateInfo.newBuilder().setVersion(s.newest).setUrl(base + "/download")
                            .setHasNew(compare(s.newest, version) > 0));
                }
                case "user/login":
                    return login(LoginRequest.parseFrom(body));
                case "user/getUser":
                    return a == null ? LOGIN : ok(a.user);
                case "mine/getSections":
                    return ok(sections(a));
                case "cash/getCashInfo": {
                    boolean can = a != null && a.user.getBalance() >= State.MIN_WITHDRAW;
                    CashInfo.Builder b = CashInfo.newBuilder().setTitle("新人提现 满1元可提")
                            .setButtonText(a == null ? "登录后提现" : can ? "立即提现" : "余额不足1元")
                            .setStatus(can ? CashInfo.CashStatus.normal : CashInfo.CashStatus.disabled)
                            .setActInfo(a == null ? "完成任务赚零花钱" : "当前余额" + money(a.user.getBalance()) + "元");
                    for (CashInfo.CashAct.Type t : CashInfo.CashAct.Type.values()) {
                        if (t != CashInfo.CashAct.Type.UNRECOGNIZED) b.addActsBuilder().setType(t);
                    }
                    return ok(b);
                }
                case "cash/withdraw":
                    if (a == null) return LOGIN;
                    if (a.user.getBalance() < State.MIN_WITHDRAW) return reply(0, "余额不足1元，暂不能提现", null);
                    a.user.setBalance(a.user.getBalance() - State.MIN_WITHDRAW);
                    return ok(null);
                case "hongBao/getGroupList": {
                    HongBaoGroup.HongBaoGroupList.Builder l = HongBaoGroup.HongBaoGroupList.newBuilder();
                    for (State.Group g : s.groups.values()) {
                        HongBaoGroup.Builder b = l.addGroupsBuilder().setId(g.id).setName(g.name)
                                .setOpenTime((int) (s.start - 3600L * g.id)).setResultDelay(g.resultDelay)
                                .setNoRight(s.noRight(g, a)).setServerTime(now);
                        for (int k = 1; k <= 3; k++) b.addSchedule((int) (g.lastRound + k * g.period));
                        if (b.getNoRight()) b.setNoRightResponse(noRight(g));
                    }
                    return ok(l);
                }
                case "hongBao/qiangWenHao": {
                    State.Group g = s.groups.get(QueryRightRequest.parseFrom(body).getGroupId());
                    if (g == null) return reply(-2, "红包群不存在", null);
                    if (!s.noRight(g, a)) return ok(null);
                    return reply(0, noRight(g).getMsg(), GetLeastHongBaoResponse.getDefaultInstance());
                }
                case "hongBao/getHongBaoList": {
                    GetHongBaoListRequest r = GetHongBaoListRequest.parseFrom(body);
                    if (!s.groups.containsKey(r.getGroupId())) return reply(-2, "红包群不存在", null);
                    HongBao.List.Builder l = HongBao.List.newBuilder().setPageFlag(r.getPageFlag());
                    for (State.Envelope e : s.envelopes.descendingMap().values()) {
                        boolean older = r.getPageFlag() == 0 || e.id < r.getPageFlag();
                        if (e.group == r.getGroupId() && older && l.getHongBaoCount() < 5) {
                            l.addHongBao(hongBao(e)).setPageFlag(e.id);
                        }
                    }
                    return ok(l);
                }
                case "hongBao/getLatest": {
                    GetLatestRequest r = GetLatestRequest.parseFrom(body);
                    for (State.Envelope e : s.envelopes.descendingMap().values()) {
                        if (e.group == r.getGroupId() && e.id > r.getLeastId()) return ok(hongBao(e));
                    }
                    return ok(null);
                }
                case "hongBao/qiang": {
                    State.Envelope e = s.envelopes.get(QiangHongBaoRequest.parseFrom(body).getHongbaoId());
                    if (a == null) return LOGIN;
                    if (e == null) return qiang(0, "红包不存在", 0);
                    State.Group g = s.groups.get(e.group);
                    if (s.noRight(g, a)) return reply(0, noRight(g).getMsg(), noRight(g));
                    if (e.takenBy(a.user.getUid())) return qiang(0, "你已经抢过这个红包了", 0);
                    if (e.left.isEmpty()) return qiang(0, "手慢了，红包派完了", 0);
                    int cents = s.take(e, a.user.build());
                    a.earn(cents);
                    return qiang(g.resultDelay > 0 ? -101 : 1, "恭喜你抢到" + money(cents) + "元", cents);
                }
                case "reading/getItems": {
                    ReadingItem.ItemList.Builder l = ReadingItem.ItemList.newBuilder();
                    for (State.Task t : s.tasks.values()) {
                        l.addItemsBuilder().setId(t.id()).setTitle(t.title()).setSubtitle(t.subtitle())
                                .setImage(base + "/img/read" + t.id() + ".png").setBasicUrl(article(t.id()));
                    }
                    l.addItemsBuilder().setTitle("红包群准点开抢").setSubtitle("阅读赚的钱可以抢红包")
                            .setImage(base + "/img/read0.png").setRoute(route(RouteType.hongBao));
                    return ok(l);
                }
                case "reading/getTask": {
                    State.Task t = s.tasks.get(TaskRequest.parseFrom(body).getId());
                    if (t == null) return reply(0, "任务不存在", null);
                    boolean done = a != null && a.paid.contains(t.id());
                    return ok(ReadingTask.newBuilder().setDuration(t.duration())
                            .setStatus(done ? ReadingTask.Status.finish : ReadingTask.Status.unfinished));
                }
                case "reading/submitTask": {
                    State.Task t = s.tasks.get(TaskRequest.parseFrom(body).getId());
                    if (t == null) return reply(0, "任务不存在", null);
                    if (a == null) return LOGIN;
                    if (!a.paid.add(t.id())) return reply(0, "该任务已完成", null);
                    a.earn(t.amount());
                    SubmitTaskResponse.Builder b = SubmitTaskResponse.newBuilder().setType(t.type());
                    return ok(t.type() == SubmitTaskResponse.RewardType.GOLD ? b.setAmount(t.amount())
                            : b.setMoneyCents(t.amount()));
                }
                case "share/getShareInfo":
                    return share(ShareRequest.parseFrom(body), a);
                case "article/favorite": {
                    if (a == null) return LOGIN;
                    FavoriteRequest r = FavoriteRequest.parseFrom(body);
                    if (r.getFavorite()) a.favorites.add(r.getArticle().getUrl());
                    else a.favorites.remove(r.getArticle().getUrl());
                    return ok(null);
                }
                case "video/getList": {
                    int p = VideoListRequest.parseFrom(body).getPage();
                    ArticleList.Builder l = ArticleList.newBuilder();
                    for (int n = p * 5 + 1; p >= 0 && p < 3 && n <= p * 5 + 5; n++) l.addArticles(video(n));
                    return ok(l);
                }
                default:
                    return null;
            }
        }
    }

    private Response login(LoginRequest r) {
        if (!r.getPhone().matches("1\\d{10}")) return reply(0, "请输入正确的手机号", null);
        if (!r.getCode().equals("1234")) return reply(0, "验证码错误", null);
        State.Account a = s.account(r.getPhone());
        if (a == null) {
            a = new State.Account();
            int n = s.accounts.size() + 1;
            a.phone = r.getPhone();
            a.user = User.newBuilder().setUid(10000 + n).setId(600000 + n).setBalance(50).setTodayIncome(50)
                    .setTotalIncome(50).setApprentices("0").setAvatar(base + "/img/avatar.png")
                    .setNickname("用户" + r.getPhone().substring(7)).setGender(1);
            s.accounts.put(a.user.getUid(), a);
        }
        return ok(a.user);
    }

    private AppConfig config() {
        ShareItem share = ShareItem.newBuilder()
                .putTags("wechat", ShareItem.ShareItemTag.newBuilder().setName("微信好友").build())
                .putTags("timeline", ShareItem.ShareItemTag.newBuilder().setName("朋友圈").build()).build();
        HongBaoResultResponse server = HongBaoResultResponse.newBuilder().setEmbedUrl(page("embed"))
                .setNoticeUrl(page("notice")).setServiceUrl(page("service")).setChiefInviteUrl(page("invite"))
                .setApprenticeUrl(page("apprentice")).setSignUrl(page("sign")).setCashRuleUrl(page("cash_rule"))
                .build();
        HongBaoResultResponse readingInfo = HongBaoResultResponse.newBuilder().setRoute(web(page("reading_info")))
                .build();
        HongBaoResultResponse viewUrl = HongBaoResultResponse.newBuilder()
                .setHongBaoResult(base + "/hongbao/rank?id={id}").build();
        return AppConfig.newBuilder().setShowLicense(s.showLicense).setShareItem(share)
                .setServerData(server.toByteString())
                .setReadingInfo(readingInfo.toByteString()).setViewUrl(viewUrl.toByteString())
                .setPrivacyUrl(page("privacy")).setWebBaseUrl(base).setAppJsUrl(base + "/js/app/app.js")
                .setInterceptDelay(1000).putPageUrls(0, page("wallet")).putPageUrls(1, page("profile"))
                .putPageUrls(2, page("favorite")).putPageUrls(3, page("password")).putPageUrls(4, page("licence"))
                .putPageUrls(5, page("about")).putPageUrls(6, page("service")).build();
    }

    private List<String> dots(State.Account a) {
        List<String> dots = new ArrayList<>();
        if (a == null || a.paid.size() < s.tasks.size()) dots.add("reading");
        for (State.Envelope e : s.envelopes.values()) {
            if (!e.left.isEmpty() && (a == null || !e.takenBy(a.user.getUid()))) {
                dots.add("hongbao");
                break;
            }
        }
        return dots;
    }

    private MineSection.Builder sections(State.Account a) {
        User.Builder u = a == null ? null : a.user;
        MineSection.Builder b = MineSection.newBuilder()
                .addIncomeItems(income(IncomeItem.Type.balance, "余额", "元", u == null ? "-" : money(u.getBalance())))
                .addIncomeItems(income(IncomeItem.Type.today, "今日收入", "元", u == null ? "-" : money(u.getTodayIncome())))
                .addIncomeItems(income(IncomeItem.Type.total, "累计收入", "元", u == null ? "-" : money(u.getTotalIncome())))
                .addIncomeItems(income(IncomeItem.Type.apprentices, "徒弟", "人", u == null ? "-" : u.getApprentices()));
        b.addLinksBuilder().setText("新人福利：阅读文章领红包").setRoute(route(RouteType.readingTask));
        b.addLinksBuilder().setText("红包群准点开抢").setRoute(route(RouteType.hongBao));
        b.addLinksBuilder().setText("邀请好友赚更多").setRoute(web(page("apprentice")));
        b.addItems(item(ItemType.firstCash, "", "", null));
        b.addItems(item(ItemType.bigTitle, "常用功能", "", null));
        b.addItems(item(ItemType.normalx, "我的余额", "#user.balance#", web(page("cash_rule"))).setTipColor("#f60")
                .setShowDivider(true));
        b.addItems(item(ItemType.normalx, "阅读任务", "每日可领", route(RouteType.readingTask).toBuilder().setLogin(true)
                .build()).setDotKey("reading").setShowDivider(true));
        b.addItems(item(ItemType.normalx, "红包群", "准点开抢", route(RouteType.hongBao)).setDotKey("hongbao")
                .setShowDivider(true));
        b.addItems(item(ItemType.normalx, "设置", "", route(RouteType.setting)));
        b.addItems(item(ItemType.iconx, "邀请好友", "每邀请一人得2元", web(page("apprentice")))
                .setIcon(base + "/img/invite.png"));
        MineItem.Builder banners = item(ItemType.imagesx, "", "", null);
        banners.addLinksBuilder().setImage(base + "/img/banner1.png").setRoute(web(page("banner")));
        banners.addLinksBuilder().setImage(base + "/img/banner2.png").setRoute(route(RouteType.hongBao));
        b.addItems(banners);
        State.Task t = s.tasks.get(2);
        b.addItems(item(ItemType.articlex, t.title(), t.subtitle(), null)
                .setAction(Action.newBuilder().setShareType(1).setId(t.id()).setUrl(article(t.id()))));
        b.addItems(item(ItemType.web, page("embed"), "", null));
        b.addItems(item(ItemType.footer, "— 到底了 —", "", null));
        b.addGridItems(grid("阅读赚钱", "read", "+" + money(s.tasks.get(1).amount()) + "元", route(RouteType.readingTask)));
        b.addGridItems(grid("抢红包", "hongbao", "", route(RouteType.hongBao)));
        b.addGridItems(grid("短视频", "video", "", route(RouteType.video)));
        return b.addGridItems(grid("设置", "setting", "", route(RouteType.setting)));
    }

    private static IncomeItem income(IncomeItem.Type type, String title, String unit, String value) {
        return IncomeItem.newBuilder().setType(type).setTitle(title).setUnit(unit).setValue(value).build();
    }

    private static MineItem.Builder item(ItemType type, String title, String subtitle, Route route) {
        MineItem.Builder b = MineItem.newBuilder().setType(type).setTitle(title).setSubtitle(subtitle);
        return route == null ? b : b.setRoute(route);
    }

    private GridItem grid(String title, String icon, String tips, Route route) {
        return GridItem.newBuilder().setTitle(title).setIcon(base + "/img/grid_" + icon + ".png").setTips(tips)
                .setRoute(route).build();
    }

    private QiangHongBaoResponse noRight(State.Group g) {
        return QiangHongBaoResponse.newBuilder().setMsg("累计收入满" + money(g.minIncome) + "元才能抢这个群的红包")
                .setRoute(route(RouteType.readingTask)).build();
    }

    private HongBao hongBao(State.Envelope e) {
        HongBao.Builder b = HongBao.newBuilder().setId(e.id).setPusher(s.helper).setName("恭喜发财，大吉大利")
                .setContent("第" + e.id + "号红包，手快有手慢无").setPublishTime(e.time);
        int max = e.results.stream().mapToInt(HongBaoResult::getMoney).max().orElse(0);
        for (int i = 0; i < e.results.size(); i++) {
            HongBaoResult r = e.results.get(i);
            b.addResults(r.toBuilder().setRank(i == 0 ? HongBaoResult.ResultRank.fastest
                    : r.getMoney() == max ? HongBaoResult.ResultRank.highest : HongBaoResult.ResultRank.none));
        }
        return b.build();
    }

    private Response share(ShareRequest r, State.Account a) {
        ShareRequest.Builder b = r.toBuilder();
        State.Task t = s.tasks.get(r.getId());
        if (r.getShareType() == 0 && !r.getUrl().isEmpty()) {
            b.setTitle(r.getTitle().isEmpty() ? "分享" : r.getTitle()).setContent("阅读赚零花钱，快来看看");
        } else if (r.getShareType() == 1 && t != null) {
            b.setTitle(t.title()).setContent(t.subtitle()).setUrl(article(t.id()));
        } else if (r.getShareType() == 3300) {
            b.setTitle("每天读文章，轻松赚零花钱").setContent("新人满1元即可提现").setUrl(page("reading_info"));
        } else if (r.getShareType() == 2049) {
            long code = a == null ? 0 : a.user.getId();
            b.setTitle("邀请你一起赚零花钱").setContent("我的邀请码：" + code).setUrl(page("apprentice") + "?code=" + code);
        } else {
            return reply(0, "无法分享", null);
        }
        return ok(b);
    }

    private Article video(int n) {
        String url = base + "/video/" + n;
        long likes = s.accounts.values().stream().filter(a -> a.favorites.contains(url)).count();
        return Article.newBuilder().setTitle("短视频 " + n).setUrl(url).setAvatarUrl(base + "/img/author" + n % 3 + ".png")
                .setName("作者" + n % 3).setMoney("+0.0" + n % 10 + "元").setDescription("第" + n + "个短视频")
                .setLikeCount(String.valueOf(likes)).addImageUrl(base + "/img/video" + n + ".png")
                .setVideoUrl(url + ".mp4").build();
    }

    /**
     * The content of a GET of the path (no leading '/'); null when there is none.
     */
    byte[] get(String path, String query) throws IOException {
        synchronized (s) {
            String[] p = path.split("/");
            String name = p.length > 1 ? p[1] : "";
            switch (p[0]) {
                case "img":
                    return png(name);
                case "js":
                    return "window.app = window.app || {};".getBytes(StandardCharsets.UTF_8);
                case "page":
                    if (name.equals("notice")) s.noticeRead = true;
                    return TITLES.containsKey(name) ? html(TITLES.get(name), name.equals("embed") ? EMBED : "") : null;
                case "article": {
                    State.Task t = s.tasks.get(Integer.valueOf(name));
                    return t == null ? null : html(t.title(), "<p>" + t.subtitle() + "</p><p>认真阅读并滑动页面即可领取奖励。</p>");
                }
                case "video":
                    return name.endsWith(".mp4") ? new byte[]{0, 0, 0, 8, 'f', 't', 'y', 'p'} : html("短视频 " + name, "");
                case "download":
                    return html("新版本 " + s.newest, "");
                case "hongbao": {
                    State.Envelope e = s.envelopes.get(Integer.valueOf(query.substring(query.indexOf('=') + 1)));
                    if (e == null) return null;
                    StringBuilder b = new StringBuilder("<ol>");
                    for (HongBaoResult r : e.results) {
                        b.append("<li>").append(r.getUser().getNickname()).append(' ').append(money(r.getMoney()))
                                .append("元</li>");
                    }
                    return html("第" + e.id + "号红包排行", b.append("</ol>").toString());
                }
                default:
                    return null;
            }
        }
    }

    private static byte[] html(String title, String body) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /**
     * A 64x64 PNG of one colour taken from the name.
     */
    private static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 64 * 64; i++) img.setRGB(i % 64, i / 64, name.hashCode() & 0xFFFFFF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private String article(int id) {
        return base + "/article/" + id;
    }

    private String page(String name) {
        return base + "/page/" + name;
    }

    private static Route route(RouteType type) {
        return Route.newBuilder().setType(type).build();
    }

    private static Route web(String url) {
        return Route.newBuilder().setType(RouteType.web).setUrl(url).build();
    }

    private static String money(int cents) {
        return String.format("%.2f", cents / 100f);
    }

    /**
     * Compares dotted versions part by part ("1.10" > "1.9"; a missing or empty part counts as 0).
     */
    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) return d;
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        return i < parts.length && !parts[i].isEmpty() ? Integer.parseInt(parts[i]) : 0;
    }

    private static Response ok(MessageLiteOrBuilder data) {
        return reply(1, "", data);
    }

    private static Response qiang(int code, String msg, int cents) {
        return reply(code, msg, QiangHongBaoResponse.newBuilder().setCode(code).setMsg(msg).setMoney(cents));
    }

    private static Response reply(int code, String msg, MessageLiteOrBuilder data) {
        ByteString bytes = data == null ? ByteString.EMPTY : data instanceof MessageLite
                ? ((MessageLite) data).toByteString() : ((MessageLite.Builder) data).build().toByteString();
        return Response.newBuilder().setCode(code).setMsg(msg).setData(bytes).build();
    }
}
