/*
 * Checks the form models against JSON read by Gson and against their own matching rules. The first
 * test parses a one-page report template, reads each nested level back through the getters, and
 * reads a translation list through a TypeToken. The other tests pin the string lookups for element
 * types and condition logic, where null or differently cased input gives NOT_SUPPORTED, and the
 * rule matching used by coaching conditions and report rules.
 */
package com.zenlara.mentor.der.model.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenlara.mentor.coaching.model.formModel.CoachingSessionConditionModel;
import com.zenlara.mentor.coaching.model.formModel.CoachingSessionRuleModel;
import com.zenlara.mentor.der.util.DerElementType;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FormModelsTest {

    @Test
    public void reportTemplateJsonReadsIntoTheFormModels() {
        // One page with one grouped element group holding a required select element; its option
        // links to screen s1, it has a show condition with any logic, and a trigger with two modal
        // actions. Screen s1 is listed under screens.
        String json = "{\"form_structure\":{\"formId\":\"DER\",\"pages\":[{\"elementGroups\":[{\"groupName\":\"Incident\","
                + "\"showAsGrouped\":true,\"elements\":[{\"id\":\"incidentType\",\"type\":\"select\",\"required\":true,"
                + "\"labelTranslationTag\":\"t1\",\"options\":[{\"text\":\"Collision\",\"value\":\"collision\",\"hasScreen\":true,\"screenId\":\"s1\"}],"
                + "\"conditions\":[{\"action\":\"show\",\"logic\":\"any\",\"rules\":[{\"element\":\"a\",\"value\":\"*\",\"comparison\":\"=\"}]}],"
                + "\"triggers\":[{\"label\":\"Overwrite?\",\"modalActions\":[{\"label\":\"No\"},{\"label\":\"Yes\"}]}]}]}]}],"
                + "\"screens\":[{\"id\":\"s1\",\"options\":[{\"text\":\"Front\",\"value\":\"front\"}]}]}}";
        // Gson maps the form_structure key onto the root model, so the structure is reached
        // through getFormStructure.
        FormStructureModel structure = new Gson().fromJson(json, FormRootModel.class).getFormStructure();
        FormGroupModel group = structure.getPages().get(0).getElementGroups().get(0);
        FormElementModel element = group.getElements().get(0);
        assertTrue(group.getShowAsGrouped());
        // The element type arrives as a string and getType maps it to DerElementType.
        assertEquals(DerElementType.SELECT, DerElementType.getType(element.getType()));
        assertTrue(element.isRequired());
        assertTrue(element.getOptions().get(0).isHasScreen());
        assertEquals("front", structure.getScreens().get(0).getOptions().get(0).getValue());
        assertEquals(FormConditionModel.Logic.ANY, FormConditionModel.Logic.getLogical(element.getConditions().get(0).getLogic()));
        assertEquals("Yes", element.getTriggers().get(0).getModalActions().get(1).getLabel());

        // The TypeToken keeps the list's element type, which a plain List class would lose for
        // Gson.
        List<FormTranslationModel> translations = new Gson().fromJson("[{\"translation_tag\":\"t1\",\"translation\":\"Type\"}]",
                new TypeToken<List<FormTranslationModel>>() {}.getType());
        assertEquals("t1", translations.get(0).getTranslationTag());
    }

    @Test
    public void unknownTypesAndLogicAreNotSupported() {
        assertEquals(DerElementType.NOT_SUPPORTED, DerElementType.getType(null));
        // Lookups are case-sensitive: Select does not match select, and ALL does not match all.
        assertEquals(DerElementType.NOT_SUPPORTED, DerElementType.getType("Select"));
        assertEquals(FormConditionModel.Logic.NOT_SUPPORTED, FormConditionModel.Logic.getLogical("ALL"));
        assertEquals(FormConditionModel.Logic.NOT_SUPPORTED, FormConditionModel.Logic.getLogical(null));
    }

    @Test
    public void coachingConditionActsOnlyWhenItsRulesHoldUnderItsLogic() {
        // With all logic and one equality rule on q1, the action is returned only for q1 answered
        // Yes; another answer or another element gives an empty string.
        CoachingSessionConditionModel all = new CoachingSessionConditionModel("show",
                Collections.singletonList(new CoachingSessionRuleModel("Yes", "q1", "=")), "all");
        assertEquals("show", all.getConditionAction("q1", "Yes"));
        assertEquals("", all.getConditionAction("q1", "No"));
        assertEquals("", all.getConditionAction("q2", "Yes"));

        // With any logic one passing rule is enough: A passes the = rule, C passes the != rule
        // against B, and B fails both.
        CoachingSessionConditionModel any = new CoachingSessionConditionModel("hide", Arrays.asList(
                new CoachingSessionRuleModel("A", "q1", "="), new CoachingSessionRuleModel("B", "q1", "!=")), "any");
        assertEquals("hide", any.getConditionAction("q1", "A"));
        assertEquals("hide", any.getConditionAction("q1", "C"));
        assertEquals("", any.getConditionAction("q1", "B"));
    }

    @Test
    public void reportRuleComparesItsOwnElementOnly() {
        // The rule matches only for its own element: theft passes != against collision, collision
        // itself does not, and another element never does.
        FormRuleModel rule = new FormRuleModel("collision", "incidentType", "!=");
        assertTrue(rule.match("incidentType", "theft"));
        assertFalse(rule.match("incidentType", "collision"));
        assertFalse(rule.match("otherElement", "theft"));
        // An unknown comparison sign matches nothing.
        assertFalse(new FormRuleModel("collision", "incidentType", "~").match("incidentType", "x"));
    }
}
