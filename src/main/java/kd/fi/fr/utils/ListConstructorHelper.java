/*
 * Builds list and form show parameters for picking bank accounts of suppliers, customers, internal
 * organisations and employees, and the filter lists these pickers use. Each list builder collects
 * display fields and calls createDynamicListShowParameter. That method swaps the form's plugins
 * for one dynamic-list plugin and turns off row merging. The builder then attaches a
 * ListFilterParameter that limits rows by owner, enable flag, account status, account type and
 * currency. The app parameter read by isSelectAllAccountType is checked on every call, and when it
 * is true the account-type and currency limits are dropped everywhere. The QFilter-list methods
 * feed getFreeChoiceFormShowParameter, which serialises the filters into custom params of a modal
 * form.
 */
package kd.fi.fr.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.data.ParameterHelper;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.list.option.ListUserOption;
import kd.bos.entity.plugin.Plugin;
import kd.bos.form.FormConfig;
import kd.bos.form.FormMetadataCache;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowFormHelper;
import kd.bos.form.ShowType;
import kd.bos.list.ListFilterParameter;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.basedata.BaseDataServiceHelper;
import kd.fi.fr.enums.PayerTypeEnum;
import kd.sdk.annotation.SdkDeprecated;

/**
 * @Description：列表页面构造帮助类
 */
public class ListConstructorHelper {
    /**
     * App id "fr" is set on every list built by createDynamicListShowParameter and is also sent as
     * the systemName custom param of the free-choice form.
     */
    private static final String appId = "fr";

    /**
     * Throwing here means that even a reflective call cannot create an instance, so the class is
     * used only through its static members.
     */
    private ListConstructorHelper() {
        throw new AssertionError("this class can't be instanced! please use static method.");
    }

    /**
     * description: 获取动态列表查询参数， 此方法打开plugin为 kingdee.fi.fr.glreim.fr_dynamicobjshowlist<br>
     * <b>此方法已废弃</b>
     *
     * @param entity     - 表单标识
     * @param entry      - 分录标识，如是主体实体，entry传null
     * @param showFields - 显示字段列表
     * @return lisShowParameter - 列表查询参数对象
     */
    @SdkDeprecated
    public static ListShowParameter createDynamicListShowParameter(String entity, String entry, List<String> showFields) {
        // The platform helper builds the base parameter for the entity. Its form id can come back
        // null, which the bos_list fallback below covers.
        ListShowParameter lsp = ShowFormHelper.createShowListForm(entity, false, 2);
        // The entity, entry and field list go out as custom params. Entry is null for the
        // header-level bd_accountbanks and er_payeer lists, and isEntryMain is TRUE in every case.
        lsp.setCustomParam("entity", entity);
        lsp.setCustomParam("entry", entry);
        lsp.setCustomParam("isEntryMain", Boolean.TRUE);
        lsp.setCustomParam("showFields", showFields);
        if (lsp.getFormId() == null) {
            lsp.setFormId("bos_list");
        }
        // If no config is attached, it is loaded from the metadata cache by form id and set back
        // on lsp. setMergeRow later reads lsp.getFormConfig(), so it must not be null by then.
        FormConfig formConfig = lsp.getFormConfig();
        if (formConfig == null) {
            formConfig = FormMetadataCache.getFormConfig(lsp.getFormId());
            lsp.setFormConfig(formConfig);
        }
        // Clearing the plugin list leaves the class below as the only plugin registered for this
        // list, with type 1 as given.
        List<Plugin> plugins = formConfig.getPlugins();
        plugins.clear();
        Plugin p = new Plugin();
        p.setClassName("kingdee.fi.fr.glreim.fr_dynamicobjshowlist");
        p.setType(1);
        plugins.add(p);
        //取消列表的行合并
        setMergeRow(lsp, false);
        lsp.setAppId(appId);
        return lsp;
    }

    /**
     * description:获取供应商的银行信息的列表显示参数对象
     *
     * @param pk         - 供应商主键
     * @param currencyId - 币别过滤条件主键<br>
     *                   null则不进行接口币别过滤
     * @return lisShowParameter - 列表查询参数对象
     */
    public static ListShowParameter getSupplierBankInfoShowParameter(Object pk, Long currencyId) {
        return getSupplierBankInfoShowParameter(pk, currencyId, null);
    }

    /**
     * description:获取供应商的银行信息的列表显示参数对象
     *
     * @param pk           - 供应商主键
     * @param currencyId   - 币别过滤条件主键<br>
     *                     null则不进行接口币别过滤
     * @param originFormId -  原单据标识<br>
     *                     为空则不传入该参数
     * @return lisShowParameter - 列表查询参数对象
     */
    public static ListShowParameter getSupplierBankInfoShowParameter(Object pk, Long currencyId, String originFormId) {
        // The field paths are relative to the entry_bank rows of bd_supplier, the entry passed
        // below.
        List<String> showFields = new ArrayList<String>(4);
        showFields.add("bank.name");
        showFields.add("bankaccount");
        showFields.add("accountname");
        showFields.add("currency.name");
        showFields.add("isdefault_bank");

        ListShowParameter lsp = ListConstructorHelper.createDynamicListShowParameter("bd_supplier", "entry_bank", showFields);

        ListFilterParameter lfp = new ListFilterParameter();
        // The first two conditions keep only the given supplier and only bank rows that have an
        // account number. Each condition is passed to setFilter on its own.
        lfp.setFilter(new QFilter("id", "=", pk));
        lfp.setFilter(new QFilter("entry_bank.bankaccount", "!=", null));
        // The list is empty when currencyId is null or the select-all switch is on, so no currency
        // condition is added. For currency 5 it yields entry_bank.currency.id = 5.
        getCurrencyLimitFilter("entry_bank.currency.id", currencyId)
                .forEach(lfp::setFilter);
        lsp.setListFilterParameter(lfp);
        // The originFormId custom param is set only for a non-empty id. The two-argument overload
        // passes null, so it never sets it.
        if (StringUtils.isNotEmpty(originFormId)) {
            //传入原单据标识
            lsp.setCustomParam("originFormId", originFormId);
        }
        // The caption is loaded through ResManager by resource key, so it can be localised.
        lsp.setCaption(ResManager.loadKDString("供应商-银行信息", "ListConstructorHelper_0",
                "fi-fr-common", new Object[]{}));
        return lsp;
    }

    /**
     * description: 获取内部供应商的银行信息的列表显示参数对象<br>
     * 收款人为内部公司的银行账户显示对象：<br>
     *
     * @param pk         - 付款组织主键
     * @param currencyId - 币别过滤条件主键<br>
     *                   null则不进行接口币别过滤
     */
    public static ListShowParameter getInternalSupplierBankInfoShowParameter(Object pk, Long currencyId) {
        // Here the accounts come from the bd_accountbanks header (entry null), and the default
        // flag shown is isdefaultrec.
        List<String> showFields = new ArrayList<String>(8);
        showFields.add("company.name");
        showFields.add("name");
        showFields.add("bank.name");
        showFields.add("bankaccountnumber");
        showFields.add("isdefaultrec");
        ListShowParameter lsp = ListConstructorHelper.createDynamicListShowParameter("bd_accountbanks", null, showFields);
        ListFilterParameter lfp = new ListFilterParameter();
        // The pk must be a Long, or the cast throws ClassCastException. The base-data filter
        // scopes bd_accountbanks to that organisation.
        lfp.setFilter(BaseDataServiceHelper.getBaseDataFilter("bd_accountbanks", (Long) pk));
        // Only enabled accounts with status normal or freeze are listed. The same three conditions
        // recur in every bd_accountbanks builder and in getBankAccountFilters.
        lfp.setFilter(new QFilter("enable", "=", "1"));
        List<String> acctstatus = new ArrayList<String>(4);
        acctstatus.add("normal");
        acctstatus.add("freeze");
        lfp.setFilter(new QFilter("acctstatus", "in", acctstatus));
        // Unless the select-all switch is on, this adds accttype in (in_out, in), plus
        // currency.fbasedataid = currencyId when currencyId is not null.
        getBankAccountLimitFilter(currencyId, "in_out", "in")
                .forEach(lfp::setFilter);
        lsp.setListFilterParameter(lfp);
        lsp.setCaption(ResManager.loadKDString("供应商-银行信息（银行账户基础资料）", "ListConstructorHelper_4",
                "fi-fr-common", new Object[]{}));
        return lsp;
    }

    /**
     * description: 获取内部供应商的银行信息的列表显示参数对象<br>
     * 付款人为内部公司的银行账户显示对象：<br>
     * <p>
     *
     * @param pk         - 收款组织主键
     * @param settleType - 结算方式<br>
     *                   null则不进行结算类型过滤
     * @param currencyId - 币别过滤条件主键<br>
     *                   null则不进行接口币别过滤
     */
    public static ListShowParameter getInternalSupplierBankInfoShowParameterV1(Object pk, DynamicObject settleType, Long currencyId) {
        // This is the paying-side variant. It shows isdefaultpay and limits by outgoing account
        // types and settlement type through getAccountBankFilter.
        List<String> showFields = new ArrayList<String>(8);
        showFields.add("company.name");
        showFields.add("name");
        showFields.add("bank.name");
        showFields.add("bankaccountnumber");
        showFields.add("isdefaultpay");
        ListShowParameter lsp = ListConstructorHelper.createDynamicListShowParameter("bd_accountbanks", null, showFields);
        ListFilterParameter lfp = new ListFilterParameter();
        lfp.setFilter(BaseDataServiceHelper.getBaseDataFilter("bd_accountbanks", (Long) pk));
        lfp.setFilter(new QFilter("enable", "=", "1"));
        List<String> acctstatus = new ArrayList<String>(4);
        acctstatus.add("normal");
        acctstatus.add("freeze");
        lfp.setFilter(new QFilter("acctstatus", "in", acctstatus));
        // getAccountBankFilter always returns one combined QFilter. Even with no conditions to
        // add, it passes a 1=1 filter.
        lfp.setFilter(getAccountBankFilter(settleType, currencyId));
        lsp.setListFilterParameter(lfp);
        lsp.setCaption(ResManager.loadKDString("供应商-银行信息（银行账户基础资料）", "ListConstructorHelper_4",
                "fi-fr-common", new Object[]{}));
        return lsp;
    }

    /**
     * description:获取内部公司的银行信息的列表显示参数对象
     *
     * @param pk - 组织主键
     */
    public static ListShowParameter getCasOrgBankInfoShowParameter(Object pk) {
        // This overload adds no account-type or currency limit, only the scoping, enable and
        // status conditions.
        List<String> showFields = new ArrayList<String>(8);
        showFields.add("company.name");
        showFields.add("name");
        showFields.add("bank.name");
        showFields.add("bankaccountnumber");
        showFields.add("isdefaultrec");

        ListShowParameter lsp = ListConstructorHelper.createDynamicListShowParameter("bd_accountbanks", null, showFields);

        ListFilterParameter lfp = new ListFilterParameter();
        lfp.setFilter(BaseDataServiceHelper.getBaseDataFilter("bd_accountbanks", (Long) pk));
        lfp.setFilter(new QFilter("enable", "=", "1"));
        List<String> acctstatus = new ArrayList<String>(4);
        acctstatus.add("normal");
        acctstatus.add("freeze");
        lfp.setFilter(new QFilter("acctstatus", "in", acctstatus));
        lsp.setListFilterParameter(lfp);
        lsp.setCaption(ResManager.loadKDString("内部公司-银行信息", "ListConstructorHelper_1",
                "fi-fr-common", new Object[]{}));
        return lsp;
    }

    /**
     * description:获取内部公司的银行信息的列表显示参数对象
     *
     * @param pk         - 组织主键
     * @param currencyId - 币别过滤条件主键<br>
     *                   null则不进行接口币别过滤
     */
    public static ListShowParameter getCasOrgBankInfoShowParameter(Object pk, Long currencyId) {
        // Same fields as the one-argument overload, but bank.name is listed before name, so the
        // column order differs.
        List<String> showFields = new ArrayList<String>(8);
        showFields.add("company.name");
        showFields.add("bank.name");
        showFields.add("name");
        showFields.add("bankaccountnumber");
        showFields.add("isdefaultrec");

        ListShowParameter lsp = ListConstructorHelper.createDynamicListShowParameter("bd_accountbanks", null, showFields);

        ListFilterParameter lfp = new ListFilterParameter();
        lfp.setFilter(BaseDataServiceHelper.getBaseDataFilter("bd_accountbanks", (Long) pk));
        lfp.setFilter(new QFilter("enable", "=", "1"));
        List<String> acctstatus = new ArrayList<String>(4);
        acctstatus.add("normal");
        acctstatus.add("freeze");
        lfp.setFilter(new QFilter("acctstatus", "in", acctstatus));
        // Incoming or both-way account types and the optional currency apply here, as in
        // getInternalSupplierBankInfoShowParameter.
        getBankAccountLimitFilter(currencyId, "in_out", "in")
                .forEach(lfp::setFilter);
        lsp.setListFilterParameter(lfp);
        lsp.setCaption(ResManager.loadKDString("内部公司-银行信息", "ListConstructorHelper_1",
                "fi-fr-common", new Object[]{}));
        return lsp;
    }

    /**
     * description: 获取内部公司的银行信息的列表显示参数对象<br>
     *
     * @param pk         - 客户组织主键
     * @param settleType - 结算类型
     * @param currencyId - 币别过滤条件主键<br>
     *                   null则不进行接口币别过滤
     */
    public static ListShowParameter getCasOrgBankInfoShowParameterV1(Object pk, DynamicObject settleType, Long currencyId) {
        // This builder is the same as getInternalSupplierBankInfoShowParameterV1 except for its
        // caption.
        List<String> showFields = new ArrayList<String>(8);
        showFields.add("company.name");
        showFields.add("name");
        showFields.add("bank.name");
        showFields.add("bankaccountnumber");
        showFields.add("isdefaultpay");

        ListShowParameter lsp = ListConstructorHelper.createDynamicListShowParameter("bd_accountbanks", null, showFields);

        ListFilterParameter lfp = new ListFilterParameter();
        lfp.setFilter(BaseDataServiceHelper.getBaseDataFilter("bd_accountbanks", (Long) pk));
        lfp.setFilter(new QFilter("enable", "=", "1"));
        List<String> acctstatus = new ArrayList<String>(4);
        acctstatus.add("normal");
        acctstatus.add("freeze");
        lfp.setFilter(new QFilter("acctstatus", "in", acctstatus));
        // With settleType null, or settlementtype "0", only the outgoing type and currency limits
        // are combined into this filter.
        lfp.setFilter(getAccountBankFilter(settleType, currencyId));
        lsp.setListFilterParameter(lfp);
        lsp.setCaption(ResManager.loadKDString("内部公司-银行信息", "ListConstructorHelper_1",
                "fi-fr-common", new Object[]{}));
        return lsp;
    }

    /**
     * description: 获取客户的银行信息的列表显示参数对象
     *
     * @param pk           客户主键
     * @param currencyId   currencyId - 币别过滤条件主键<br>
     *                     null则不进行接口币别过滤
     * @param originFormId 原单据标识
     * @return lisShowParameter - 列表查询参数对象
     */
    public static ListShowParameter getCustomerBankInfoShowParameter(Object pk, Long currencyId, String originFormId) {
        // This mirrors the supplier builder against bd_customer, including the entry_bank field
        // paths and the optional originFormId.
        List<String> showFields = new ArrayList<String>(4);
        showFields.add("bank.name");
        showFields.add("bankaccount");
        showFields.add("accountname");
        showFields.add("currency.name");
        showFields.add("isdefault_bank");

        ListShowParameter lsp = ListConstructorHelper.createDynamicListShowParameter("bd_customer", "entry_bank", showFields);

        ListFilterParameter lfp = new ListFilterParameter();
        // The conditions keep one customer and its bank rows that have an account number. The
        // currency condition is added only when a currency is given and select-all is off.
        lfp.setFilter(new QFilter("id", "=", pk));
        lfp.setFilter(new QFilter("entry_bank.bankaccount", "!=", null));
        getCurrencyLimitFilter("entry_bank.currency.id", currencyId)
                .forEach(lfp::setFilter);
        lsp.setListFilterParameter(lfp);
        if (StringUtils.isNotEmpty(originFormId)) {
            //传入原单据标识
            lsp.setCustomParam("originFormId", originFormId);
        }
        lsp.setCaption(ResManager.loadKDString("客户-银行信息", "ListConstructorHelper_2",
                "fi-fr-common", new Object[]{}));
        return lsp;
    }

    /**
     * description:获取客户的银行信息的列表显示参数对象
     *
     * @param pk         客户主键
     * @param currencyId currencyId - 币别过滤条件主键<br>
     *                   null则不进行接口币别过滤
     * @return lisShowParameter - 列表查询参数对象
     */
    public static ListShowParameter getCustomerBankInfoShowParameter(Object pk, Long currencyId) {
        // This overload delegates with a null originFormId, so no originFormId custom param is
        // set.
        return getCustomerBankInfoShowParameter(pk, currencyId, null);
    }

    /**
     * description: 获取内部客户的银行信息的列表显示参数对象<br>
     * 收款人为内部客户的银行账户显示对象：
     *
     * @param pk         - 付款组织主键
     * @param currencyId - 币别过滤条件主键<br>
     *                   null则不进行接口币别过滤
     */
    public static ListShowParameter getInternalCustomerBankInfoShowParameter(Object pk, Long currencyId) {
        // This is the receiving side for an internal customer. It shows isdefaultrec and uses
        // incoming account types.
        List<String> showFields = new ArrayList<String>(8);
        showFields.add("company.name");
        showFields.add("name");
        showFields.add("bank.name");
        showFields.add("bankaccountnumber");
        showFields.add("isdefaultrec");
        ListShowParameter lsp = ListConstructorHelper.createDynamicListShowParameter("bd_accountbanks", null, showFields);
        ListFilterParameter lfp = new ListFilterParameter();
        lfp.setFilter(BaseDataServiceHelper.getBaseDataFilter("bd_accountbanks", (Long) pk));
        lfp.setFilter(new QFilter("enable", "=", "1"));
        List<String> acctstatus = new ArrayList<String>(4);
        acctstatus.add("normal");
        acctstatus.add("freeze");
        lfp.setFilter(new QFilter("acctstatus", "in", acctstatus));
        getBankAccountLimitFilter(currencyId, "in_out", "in")
                .forEach(lfp::setFilter);
        lsp.setListFilterParameter(lfp);
        lsp.setCaption(ResManager.loadKDString("客户-银行信息（银行账户基础资料）", "ListConstructorHelper_5",
                "fi-fr-common", new Object[]{}));
        return lsp;
    }

    /**
     * description:获取内部客户的银行信息的列表显示参数对象<br>
     * 付款人为内部客户的银行账户显示对象
     *
     * @param pk 收款组织主键
     */
    public static ListShowParameter getInternalCustomerBankInfoShowParameterV1(Object pk, DynamicObject settleType, Long currencyId) {
        // This is the paying side for an internal customer. Apart from its caption it is the same
        // as getInternalSupplierBankInfoShowParameterV1.
        List<String> showFields = new ArrayList<String>(8);
        showFields.add("company.name");
        showFields.add("name");
        showFields.add("bank.name");
        showFields.add("bankaccountnumber");
        showFields.add("isdefaultpay");
        ListShowParameter lsp = ListConstructorHelper.createDynamicListShowParameter("bd_accountbanks", null, showFields);
        ListFilterParameter lfp = new ListFilterParameter();
        lfp.setFilter(BaseDataServiceHelper.getBaseDataFilter("bd_accountbanks", (Long) pk));
        lfp.setFilter(new QFilter("enable", "=", "1"));
        List<String> acctstatus = new ArrayList<String>(4);
        acctstatus.add("normal");
        acctstatus.add("freeze");
        lfp.setFilter(new QFilter("acctstatus", "in", acctstatus));
        // The settlement-type and outgoing-type conditions arrive as a single QFilter from
        // getAccountBankFilter.
        lfp.setFilter(getAccountBankFilter(settleType, currencyId));
        lsp.setListFilterParameter(lfp);
        lsp.setCaption(ResManager.loadKDString("客户-银行信息（银行账户基础资料）", "ListConstructorHelper_5",
                "fi-fr-common", new Object[]{}));
        return lsp;
    }

    /**
     * description:获取员工银行信息的列表显示参数对象
     *
     * @param pk - 员工银行信息表主键
     */
    public static ListShowParameter getPayerBankInfoShowParameter(Object pk, Long currencyId) {
        // The list reads er_payeer at header level and keeps only the row whose id equals pk.
        List<String> showFields = new ArrayList<String>(4);
        showFields.add("payerbank.name");
        showFields.add("payeraccount");
        showFields.add("payer.name");
        showFields.add("isdefault");

        ListShowParameter lsp = ListConstructorHelper.createDynamicListShowParameter("er_payeer", null, showFields);

        ListFilterParameter lfp = new ListFilterParameter();
        lfp.setFilter(new QFilter("id", "=", pk));
        lsp.setListFilterParameter(lfp);
        // The currency condition is added straight into the QFilter list of lfp, which is already
        // attached to lsp, so it still takes effect. For currency 7 the rows kept have currency 7
        // or currency 0. Rows with currency 0 stay selectable for any currency. No currency given
        // means no currency limit.
        if (!ListConstructorHelper.isSelectAllAccountType() && currencyId != null) {
            QFilter hasCurFilter = new QFilter("currency", "=", currencyId);
            QFilter noCurFilter = new QFilter("currency", "=", 0L);
            lfp.getQFilters().add(
                    hasCurFilter.or(noCurFilter)
            );
        }
        lsp.setCaption(ResManager.loadKDString("职员-银行信息", "ListConstructorHelper_3",
                "fi-fr-common", new Object[]{}));
        return lsp;
    }

    /**
     * The user's stored list options are loaded from the current user id, the bill form id and the
     * config's default user option, and only the merge-row flag is overridden. A user id that is
     * not numeric makes Long.parseLong throw.
     */
    private static void setMergeRow(ListShowParameter lsp, boolean mergeRow) {
        Map<String, Object> listUserOptions = ParameterHelper.getListOptions(
                Long.parseLong(RequestContext.get().getUserId())
                , lsp.getBillFormId()
                , lsp.getFormConfig().getListUserOption()
                , (String) null);

        ListUserOption listUserOption = new ListUserOption(listUserOptions);
        listUserOption.setMergeRow(mergeRow);
        lsp.setListUserOption(listUserOption);
    }

    private static QFilter getAccountBankFilter(DynamicObject settleType, Long currencyId) {
        // A 1=1 filter is the neutral starting point, so the method returns a usable filter even
        // when nothing is joined onto it.
        QFilter qFilter = QFilter.of("1=1");
        // The types are fixed to in_out and out, the paying side. Under select-all the list is
        // empty and nothing is joined.
        List<QFilter> bankAccountLimitFilter = getBankAccountLimitFilter(currencyId, "in_out", "out");
        for (QFilter filter : bankAccountLimitFilter) {
            qFilter.and(filter);
        }
        // settlementtype "14" adds isvirtual = true. Any other value except "0" adds isvirtual =
        // false, so "2" lists only non-virtual accounts. "0", or a null settleType, leaves virtual
        // status unfiltered.
        if (settleType != null && !StringUtils.equals(settleType.getString("settlementtype"), "0")) {
            qFilter.and(new QFilter("isvirtual", "=",
                    StringUtils.equals(settleType.getString("settlementtype"), "14")));
        }
        return qFilter;
    }

    /**
     * 获取自由选择帮助组件窗口参数
     *
     * @param bankAccountFilters 银行账户选项过滤
     * @param cusSupFilters      客商选项过滤
     * @param payer              收款人
     * @param payerTypeEnum      收款人类型
     * @param originFormId       原单据标识
     * @return 自由选择帮助组件窗口参数
     */
    public static FormShowParameter getFreeChoiceFormShowParameter(List<QFilter> bankAccountFilters,
                                                                   List<QFilter> cusSupFilters,
                                                                   DynamicObject payer,
                                                                   PayerTypeEnum payerTypeEnum,
                                                                   String originFormId) {
        // The custom params carry only plain values, so each QFilter is turned into its serialised
        // string. Both filter lists and payer must be non-null, or the stream and getPkValue calls
        // throw.
        FormShowParameter fsp = new FormShowParameter();
        fsp.setFormId("bd_freechoice");
        fsp.setCustomParam("bankAccountFilters", bankAccountFilters.stream().map(QFilter::toSerializedString).collect(Collectors.toList()));
        fsp.setCustomParam("cusOrSupFilters", cusSupFilters.stream().map(QFilter::toSerializedString).collect(Collectors.toList()));
        fsp.setCustomParam("payeeId", payer.getPkValue()); // 收款人主键
        fsp.setCustomParam("payeeType", payerTypeEnum.getType()); // 收款人类型
        // systemName always gets the fixed app id of this class, whatever form calls the method.
        fsp.setCustomParam("systemName", appId); // 应用标识
        fsp.setCustomParam("originFormId", originFormId); // 原单据标识
        // The free-choice form opens as a modal window.
        fsp.getOpenStyle().setShowType(ShowType.Modal);
        return fsp;
    }

    /**
     * 获取收款人银行账户过滤条件
     *
     * @param internalOrg 付款组织
     * @param currencyId  付款币别
     * @return 收款人银行账户过滤条件
     */
    public static List<QFilter> getPayeeBankAccountFilters(DynamicObject internalOrg, Long currencyId) {
        // The payee side limits account types to in_out and in.
        return getBankAccountFilters(internalOrg, currencyId, "in_out", "in");
    }

    /**
     * 获取付款人银行账户过滤条件
     *
     * @param internalOrg 收款组织
     * @param currencyId  结算币别
     * @return 付款人银行账户过滤条件
     */
    public static List<QFilter> getPayerBankAccountFilters(DynamicObject internalOrg, Long currencyId) {
        // The payer side limits account types to in_out and out, which matches
        // getAccountBankFilter.
        return getBankAccountFilters(internalOrg, currencyId, "in_out", "out");
    }

    /**
     * 获取银行账户选项过滤
     *
     * @param internalOrg 组织
     * @param currencyId  币别
     * @param accttypes   账户类型
     * @return 银行账户选项过滤
     */
    private static List<QFilter> getBankAccountFilters(DynamicObject internalOrg, Long currencyId, String... accttypes) {
        // The returned list holds the organisation scope, the enable and status conditions and
        // then the optional type and currency limits. The organisation pk must be a Long for the
        // cast to work.
        List<QFilter> bankAccountFilters = new ArrayList<>(10);
        // 获取组织银行账户
        bankAccountFilters.add(BaseDataServiceHelper.getBaseDataFilter("bd_accountbanks", (Long) internalOrg.getPkValue()));

        // 已启用
        bankAccountFilters.add(new QFilter("enable", "=", "1"));
        // 状态正常或冻结
        List<String> acctstatus = new ArrayList<String>(4);
        acctstatus.add("normal");
        acctstatus.add("freeze");
        bankAccountFilters.add(new QFilter("acctstatus", "in", acctstatus));

        // 银行账户：账户类型、币别限制
        bankAccountFilters.addAll(getBankAccountLimitFilter(currencyId, accttypes));
        return bankAccountFilters;
    }

    /**
     * 获取银行账户是否按照业务校验账户类型、币别来过滤
     *
     * @param accttypes 账户类型
     * @return 银行账户是否按照业务校验的过滤
     */
    public static List<QFilter> getBankAccountLimitFilter(String... accttypes) {
        // This overload passes a null currency, so only the account-type condition can be
        // produced.
        return getBankAccountLimitFilter(null, accttypes);
    }

    /**
     * 获取银行账户是否按照业务校验账户类型、币别来过滤
     *
     * @param currencyId 币别
     * @param accttypes  账户类型
     * @return 银行账户是否按照业务校验的过滤
     */
    public static List<QFilter> getBankAccountLimitFilter(Long currencyId, String... accttypes) {
        // The select-all check comes first, so when it is on neither the account type nor the
        // currency is limited. Example: types (in_out, in) and currency 5 give two filters; null
        // types and currency 5 give one.
        List<QFilter> filters = new ArrayList<>(2);
        if (isSelectAllAccountType()) {
            return filters;
        }
        // A null or empty type array adds no accttype condition instead of an empty in list.
        if (accttypes != null && accttypes.length > 0) {
            filters.add(new QFilter("accttype", "in", accttypes));
        }

        if (currencyId != null) {
            // The currency is matched through currency.fbasedataid, not a plain id field.
            filters.add(new QFilter("currency.fbasedataid", "=", currencyId));
        }
        return filters;
    }

    /**
     * 获取银行账户的币别过滤
     *
     * @param currencyField 币别字段
     * @param currencyId  币别
     * @return 银行账户币别过滤
     */
    public static List<QFilter> getCurrencyLimitFilter(String currencyField, Long currencyId) {
        List<QFilter> filters = new ArrayList<>(1);
        // An empty list means no currency limit. This happens under select-all or when no currency
        // is given.
        if (isSelectAllAccountType() || currencyId == null) {
            return filters;
        }
        filters.add(new QFilter(currencyField, "=", currencyId));
        return filters;
    }

    /**
     * 根据应用是否配置全局引用，判断是否选择业务数据所有的账户类型
     *
     * @return 是否选择全部的账户类型判断
     */
    public static boolean isSelectAllAccountType() {
        // The app parameter is read fresh on each call. Boolean.parseBoolean returns true only for
        // "true" in any letter case, so a missing or null value means false.
        return Boolean.parseBoolean(BaseDataHelper.getAppCustomParameter("select_all_account_type"));
    }

    /**
     * 获取客商银行账户过滤定义
     *
     * @return 客商银行账户过滤定义
     */
    public static List<QFilter> getCusSupFilters(DynamicObject payer, Long currencyId) {
        // These conditions match those of the supplier and customer bank lists: one partner, rows
        // with an account, and an optional entry_bank currency. A null payer makes getPkValue
        // throw.
        List<QFilter> cusSupFilters = new ArrayList<>(10);
        cusSupFilters.add(new QFilter("id", "=", payer.getPkValue()));
        cusSupFilters.add(new QFilter("entry_bank.bankaccount", "!=", null));
        cusSupFilters.addAll(getCurrencyLimitFilter("entry_bank.currency.id", currencyId));
        return cusSupFilters;
    }

}
