/*
 * Exercises the application end to end by sending requests through MockMvc over the loaded web
 * context and checking JSON bodies, content types and thrown errors. The tests depend on the
 * database holding the rows they expect. Because Spring caches the test context, beans and
 * database changes such as the user added in one test carry over to later tests. The last test
 * builds a condition and a transition by hand, outside any request.
 */
package com.dravino.json;

import com.dravino.web.WebStatemachineContext;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import javax.servlet.ServletException;
import javax.sql.DataSource;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.context.junit.jupiter.web.SpringJUnitWebConfig;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.RequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

/**
 * Runs requests through the Spring configuration that web.xml loads.
 */
@SpringJUnitWebConfig(locations = "classpath:applicationContext.xml")
class SuperjsonApplicationTest {
    @Autowired
    WebApplicationContext applicationContext;
    MockMvc mockMvc;
    ObjectMapper mapper = new ObjectMapper();

    @BeforeEach
    void setUp() {
        // A fresh MockMvc is built for each test, but it wraps the same context.
        mockMvc = MockMvcBuilders.webAppContextSetup(applicationContext).build();
    }

    /**
     * Runs the request through the dispatcher and returns the mock response. Unhandled exceptions
     * propagate as ServletException, which the assertThrows checks rely on.
     */
    private MockHttpServletResponse perform(RequestBuilder request) throws Exception {
        return mockMvc.perform(request).andReturn().getResponse();
    }

    /**
     * Parses the body into a JSON tree, so comparisons ignore key order and whitespace.
     */
    private JsonNode json(RequestBuilder request) throws Exception {
        return mapper.readTree(perform(request).getContentAsString());
    }

    @Test
    void usersListsRowsWithMappedColumns() throws Exception {
        JsonNode users = json(get("/api/users")).get("users");
        // Comparing trees checks that the first row has exactly these three keys and that the id
        // is a number, not a string.
        assertEquals(mapper.readTree("{\"id\":1,\"username\":\"Alice\",\"email\":\"alice@example.com\"}"), users.get(0));
        // Non-ASCII text must come through the database and the JSON writing unchanged.
        assertEquals("张三", users.get(1).get("username").asText());
    }

    @Test
    void userAnswersNestedJsonInUtf8() throws Exception {
        MockHttpServletResponse response = perform(get("/api/user").param("id", "2"));
        assertEquals("application/json;charset=UTF-8", response.getContentType());
        assertEquals(mapper.readTree("{\"id\":2,\"name\":\"张三\"}"), mapper.readTree(response.getContentAsString()));
    }

    @Test
    void unknownOrMissingIdAnswersError() throws Exception {
        JsonNode error = mapper.readTree("{\"error\":\"no such user\"}");
        assertEquals(error, json(get("/api/user").param("id", "99")));
        // A missing id parameter must give the same error as an unknown one.
        assertEquals(error, json(get("/api/user")));
    }

    @Test
    void addedUserIsListed() throws Exception {
        assertEquals("Bob", json(get("/api/user/add").param("name", "Bob").param("email", "bob@example.com")).get("added").asText());
        assertTrue(perform(get("/api/users")).getContentAsString().contains("\"username\":\"Bob\""));
    }

    @Test
    void urlIsMatchedWithoutContextPathAndUnmatchedUrlIsRefused() throws Exception {
        // With context path /app, the matcher must see only /api/users, so the same route answers.
        assertEquals("Alice", json(get("/app/api/users").contextPath("/app")).get("users").get(0).get("username").asText());
        // No route matches, and the failure reaches the caller as a ServletException.
        assertThrows(ServletException.class, () -> perform(get("/api/nothing")));
    }

    @Test
    void connectionsAreClosedAfterQueriesAndFailures() throws Exception {
        JdbcTemplate jdbc = new JdbcTemplate(applicationContext.getBean(DataSource.class));
        // The session count is taken before and after the requests; the two counts must match.
        String count = "select count(*) from information_schema.sessions";
        Long sessions = jdbc.queryForObject(count, Long.class);
        perform(get("/api/user").param("id", "1"));
        // String.format pads x to a width of 101, giving 100 spaces then x; the add is expected to
        // fail with this name.
        assertThrows(ServletException.class, () -> perform(get("/api/user/add").param("name", String.format("%101s", "x"))));
        // Equal counts show that neither the successful query nor the failed add left a session
        // open.
        assertEquals(sessions, jdbc.queryForObject(count, Long.class));
    }

    @Test
    void conditionErrorsNeverPassTheGuard() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addParameter("id", "1");
        // The context is built directly, not through the dispatcher, so only the id parameter is
        // present.
        WebStatemachineContext context = new WebStatemachineContext(request, new MockHttpServletResponse());
        SqlJsonCondition condition = new SqlJsonCondition();
        condition.setContext(context);
        // The placeholder lacks its closing brace, and isTrue must answer false instead of
        // throwing.
        condition.setSql("select 1 from user_info where id=${id");
        assertFalse(condition.isTrue());
        Transition transition = new Transition();
        transition.setContext(context);
        // The second name refers to no bean, so getCondition is expected to throw BeansException.
        transition.setConditions("userExists, noSuchCondition");
        assertThrows(BeansException.class, transition::getCondition);
    }
}
