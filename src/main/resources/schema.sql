create table user_info (id int auto_increment primary key, user_name varchar(100), email varchar(200));
insert into user_info (user_name, email) values ('Alice', 'alice@example.com');
insert into user_info (user_name, email) values ('张三', 'zhangsan@example.com');
